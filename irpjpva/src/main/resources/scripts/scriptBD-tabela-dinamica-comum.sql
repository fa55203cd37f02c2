-- Tabela dinâmica comum (linhas do registro {1}: itens ItemTabelaDinamicaRegistro) no banco {0}.
CREATE TABLE IF NOT EXISTS {0}.reg_{1} (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  ordem VARCHAR(10) DEFAULT NULL,
  tipo VARCHAR(2) DEFAULT NULL,
  formato VARCHAR(20) DEFAULT NULL,
  linha_ecf VARCHAR(10) DEFAULT NULL,
  formula TEXT DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
