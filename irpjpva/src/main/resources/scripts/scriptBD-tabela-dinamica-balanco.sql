-- Tabela dinâmica de balanço (contas do registro {1}: itens ItemTabelaContasRef) no banco {0}.
CREATE TABLE IF NOT EXISTS {0}.reg_{1} (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  tipo VARCHAR(1) DEFAULT NULL,
  cod_cta_sup VARCHAR(60) DEFAULT NULL,
  nivel VARCHAR(3) DEFAULT NULL,
  cod_nat VARCHAR(2) DEFAULT NULL,
  utilizacao VARCHAR(10) DEFAULT NULL,
  ordem VARCHAR(10) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
