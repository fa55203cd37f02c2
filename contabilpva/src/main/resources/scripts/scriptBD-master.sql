-- Banco master do SPED Contábil PVA (FabricaBanco.criarBancoMaster, só quando o banco não existe).
-- {0}: o nome do banco ("master"). As tabelas seguem as entidades gravadas pelo DAO genérico
-- (@Tabela/@Campo de Escrituracao, DadoAgregado e EscrituracaoAuxiliar; os enums @EnumPersistente
-- gravam o seu próprio @Campo). As colunas ident_mf e cod_scp são acrescentadas na partida pelas
-- rotinas de compatibilidade (ExecutorRotinasCompatibilidade.executarRotinasMaster).

CREATE DATABASE IF NOT EXISTS {0} DEFAULT CHARACTER SET latin1;

CREATE TABLE IF NOT EXISTS {0}.escrituracao (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT,
  dataInicial DATE,
  dataFinal DATE,
  cnpj VARCHAR(14),
  nome_contribuinte VARCHAR(255),
  forma INT,
  nire VARCHAR(11),
  numero_livro VARCHAR(255),
  natureza_livro VARCHAR(255),
  estado INT,
  nomeBD VARCHAR(64),
  localizacaoArquivo VARCHAR(1024),
  hashArquivoDisco VARCHAR(64),
  hashArquivoSemAssinatura VARCHAR(64),
  tamanhoSemAssinatura BIGINT,
  localizacaoArquivoComplementar VARCHAR(1024),
  hashArquivoComplementar VARCHAR(64),
  protocolo VARCHAR(64),
  id_leiaute INT,
  finalidade INT,
  hashEscrituracaoSubstituida CHAR(40),
  hashRecibo CHAR(40),
  hashRequerimento VARCHAR(64),
  metadadosValidacao TEXT,
  id_descritor_arquivo INT,
  versao_descritor_arquivo INT,
  PRIMARY KEY (id)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;

CREATE TABLE IF NOT EXISTS {0}.escrituracao_auxiliar (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT,
  idResumida BIGINT,
  idI012 BIGINT,
  codHashAux CHAR(40),
  numero VARCHAR(255),
  natureza VARCHAR(255),
  valido BOOLEAN,
  localizacaoArquivo VARCHAR(1024),
  PRIMARY KEY (id),
  KEY idx_escrituracao_auxiliar_resumida (idResumida)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;

CREATE TABLE IF NOT EXISTS {0}.dadoagregado (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT,
  dataInicial DATE,
  dataFinal DATE,
  cnpj VARCHAR(14),
  nome_contribuinte VARCHAR(255),
  forma INT,
  nire VARCHAR(11),
  numero_livro VARCHAR(255),
  natureza_livro VARCHAR(255),
  estado INT,
  nomeBD VARCHAR(64),
  localizacaoArquivo VARCHAR(1024),
  hashArquivoDisco VARCHAR(64),
  hashArquivoSemAssinatura VARCHAR(64),
  tamanhoSemAssinatura BIGINT,
  localizacaoArquivoComplementar VARCHAR(1024),
  hashArquivoComplementar VARCHAR(64),
  protocolo VARCHAR(64),
  id_leiaute INT,
  hashEscrituracaoSemAssinatura CHAR(40),
  hashEscrituracaoComAssinatura CHAR(40),
  tamanhoSemDadosControle BIGINT,
  id_descritor_arquivo INT,
  PRIMARY KEY (id)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
