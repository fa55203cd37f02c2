-- Regras gerais dos registros (itens ItemTabelaRegistrosRegrasGerais) no banco {0}.
CREATE TABLE IF NOT EXISTS {0}.reg_regras_gerais (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  campo VARCHAR(60) DEFAULT NULL,
  tipo VARCHAR(2) DEFAULT NULL,
  formula TEXT DEFAULT NULL,
  mensagem VARCHAR(1024) DEFAULT NULL,
  registro VARCHAR(10) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
