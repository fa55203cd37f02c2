-- Banco master do SPED ECF (FabricaBanco.criarBancoMaster, só quando ainda não existe).
-- escrituracao: uma linha por arquivo da ECF (entidade dominio.entidade.Escrituracao); ecd: os
-- arquivos da ECD recuperados (dominio.entidade.Ecd). As colunas são os @Campo das entidades e dos
-- enums persistidos; um enum sem @Campo (leiaute) grava o seu nome. As colunas hashSeguranca,
-- hashSegurancaBlocosCeE, formaTrib e tipEcf vêm das rotinas de compatibilidade
-- (ExecutorRotinasCompatibilidade), como num master de versão anterior. {0}: o nome do banco.
CREATE DATABASE IF NOT EXISTS {0} DEFAULT CHARACTER SET latin1 COLLATE latin1_swedish_ci;

USE {0};

CREATE TABLE IF NOT EXISTS escrituracao (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  cnpj VARCHAR(14) DEFAULT NULL,
  cod_scp VARCHAR(14) DEFAULT NULL,
  nome_contribuinte VARCHAR(150) DEFAULT NULL,
  retificadora VARCHAR(1) DEFAULT NULL,
  dataInicial DATE DEFAULT NULL,
  dataFinal DATE DEFAULT NULL,
  estado INT DEFAULT NULL,
  nomeBD VARCHAR(64) DEFAULT NULL,
  localizacaoArquivo VARCHAR(1024) DEFAULT NULL,
  hashArquivo VARCHAR(64) DEFAULT NULL,
  hashRecibo CHAR(64) DEFAULT NULL,
  metadadosValidacao MEDIUMTEXT DEFAULT NULL,
  tamanhoSemAssinatura BIGINT DEFAULT NULL,
  hashArquivoDisco VARCHAR(64) DEFAULT NULL,
  sitEspecial INT DEFAULT NULL,
  indSitIniPer INT DEFAULT NULL,
  numeroReciboAnterior VARCHAR(41) DEFAULT NULL,
  leiaute VARCHAR(20) DEFAULT NULL,
  id_descritor_arquivo INT DEFAULT NULL,
  versao_descritor_arquivo INT DEFAULT NULL,
  hashArquivoSemAssinatura VARCHAR(64) DEFAULT NULL,
  efetuarTransportes TINYINT(1) DEFAULT 1,
  PRIMARY KEY (id)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;

CREATE TABLE IF NOT EXISTS ecd (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  dataInicial DATE DEFAULT NULL,
  dataFinal DATE DEFAULT NULL,
  cnpj VARCHAR(14) DEFAULT NULL,
  nome_contribuinte VARCHAR(150) DEFAULT NULL,
  forma VARCHAR(20) DEFAULT NULL,
  nire VARCHAR(11) DEFAULT NULL,
  numero_livro VARCHAR(20) DEFAULT NULL,
  natureza_livro VARCHAR(80) DEFAULT NULL,
  estado INT DEFAULT NULL,
  nomeBD VARCHAR(64) DEFAULT NULL,
  localizacaoArquivo VARCHAR(1024) DEFAULT NULL,
  hashArquivoDisco VARCHAR(64) DEFAULT NULL,
  hashArquivoSemAssinatura VARCHAR(64) DEFAULT NULL,
  tamanhoSemAssinatura BIGINT DEFAULT NULL,
  localizacaoArquivoComplementar VARCHAR(1024) DEFAULT NULL,
  hashArquivoComplementar VARCHAR(64) DEFAULT NULL,
  protocolo VARCHAR(64) DEFAULT NULL,
  id_leiaute INT DEFAULT NULL,
  finalidade INT DEFAULT NULL,
  hashEscrituracaoSubstituida CHAR(64) DEFAULT NULL,
  hashRecibo CHAR(64) DEFAULT NULL,
  hashRequerimento VARCHAR(64) DEFAULT NULL,
  metadadosValidacao MEDIUMTEXT DEFAULT NULL,
  id_descritor_arquivo INT DEFAULT NULL,
  versao_descritor_arquivo INT DEFAULT NULL,
  ident_mf CHAR(1) DEFAULT NULL,
  PRIMARY KEY (id)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
