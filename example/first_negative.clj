;; Throws the first negative number among the arguments out of a loop inside an AntivalueException,
;; then reads it back from state. Run: mvn -q compile exec:java -Dexec.args="example/first_negative.clj 3 -4 5 -6"
(require 'quaroria.antivalue.AntivalueException)
(import 'quaroria.antivalue.AntivalueException)

(in-ns 'quaroria.antivalue.AntivalueException)
(defn -getMessage [this] (str "first negative number: " (.-state this)))
(in-ns 'user)

(try
  (doseq [n (map parse-long *command-line-args*)]
    (when (neg? n) (throw (AntivalueException. n))))
  (println "no negative number")
  (catch AntivalueException e
    (println "state:" (.-state e))
    (println "message:" (.getMessage e))))
