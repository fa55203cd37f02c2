/*
 * Holds one bookkeeping record (escrituração) persisted to the "escrituracao" table: the taxpayer
 * identity and period, the state, the validated file's location and hashes, and which XML
 * descriptor applies. Fields with @Campo or @EnumPersistente are mapped by those annotations, and
 * buscarAtributosDoObjeto turns most of them into strings. The state decides the descriptor:
 * EM_EDICAO uses the current one, any other state uses the version saved at validation, and
 * getVersao turns that descriptor's id into a layout number. Transport options are read from a
 * per-database directory by carregaOpcoesTransporte and must be loaded before the methods that
 * write or query them.
 */
package br.gov.tordetra.sped.irpjpva.dominio.entidade;

import br.gov.tordetra.bdembutido.entidade.ObjetoPersistente;
import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.EnumPersistente;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.dominio.constantes.EnumTipoEscrituracao;
import br.gov.tordetra.comum.dominio.entidade.IAssinante;
import br.gov.tordetra.comum.dominio.entidade.IEntidadeComPersistenciaPropria;
import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.comum.infra.versao.controle.IFornecedorDeVersao;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumLeiauteEscrituracao;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumSituacaoEspecial;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumSituacaoTransmissao;
import br.gov.tordetra.sped.irpjpva.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Tabela(nome ="escrituracao")
public class Escrituracao extends ObjetoPersistente implements Serializable, Cloneable, IEntidadeComPersistenciaPropria, IFornecedorDeVersao, IEscrituracao {

/**
 * Path returned by getCaminhoXmlQueries; it is the same for every instance.
 */
public static final String XML_QUERIES_VALIDACAO = "/descritor/comum/queries/queries.xml";
  
	private static final long serialVersionUID = 925155443008278147L;
	@Campo(nome="dataFinal", tipo=EnumTiposDeCampo.DATE)
  private Date dataFinal;
  @Campo(nome="cnpj", tipo=EnumTiposDeCampo.VARCHAR)
  private String cnpj;
  @Campo(nome="cod_scp", tipo=EnumTiposDeCampo.VARCHAR)
  private String codScp;
  @Campo(nome="nome_contribuinte", tipo=EnumTiposDeCampo.VARCHAR)
  private String nomeContribuinte;
  @Campo(nome="retificadora", tipo=EnumTiposDeCampo.VARCHAR)
  private String retificadora;
  @Campo(nome="dataInicial", tipo=EnumTiposDeCampo.DATE)
  private Date dataInicial;
  @EnumPersistente
  private EnumEstadoEscrituracao estado;
  @Campo(nome="nomeBD", tipo=EnumTiposDeCampo.VARCHAR)
  private String nomeBD;
  @Campo(nome="localizacaoArquivo", tipo=EnumTiposDeCampo.VARCHAR)
  private String localizacaoArquivo;
  @Campo(nome="hashArquivo", tipo=EnumTiposDeCampo.VARCHAR)
  private String hashArquivo;
  @Campo(nome="hashRecibo", tipo=EnumTiposDeCampo.CHAR)
  private String hashRecibo;
  @Campo(nome="metadadosValidacao", tipo=EnumTiposDeCampo.VARCHAR)
  private String metadadosValidacao;
  @Campo(nome="tamanhoSemAssinatura", tipo=EnumTiposDeCampo.BIGINT)
  private Long tamanhoSemAssinatura;
  @Campo(nome="hashArquivoDisco", tipo=EnumTiposDeCampo.VARCHAR)
  private String hashArquivoDisco;
  @Campo(nome="sitEspecial", tipo=EnumTiposDeCampo.INTEGER)
  private Integer sitEspecial;
  @Campo(nome="indSitIniPer", tipo=EnumTiposDeCampo.INTEGER)
  private Integer indSitIniPer;
  @Campo(nome="formaTrib", tipo=EnumTiposDeCampo.INTEGER)
  private Integer formaTrib;
  @Campo(nome="numeroReciboAnterior", tipo=EnumTiposDeCampo.VARCHAR)
  private String numeroReciboAnterior;
  @Campo(nome="tipEcf", tipo=EnumTiposDeCampo.VARCHAR)
  private String tipEcf;
  @EnumPersistente 
  private EnumLeiauteEscrituracao leiaute;
  @EnumPersistente
  private EnumXmlDescritorEscrituracao enumXmlDescritorEscrituracao;
  @Campo(nome = "versao_descritor_arquivo", tipo = EnumTiposDeCampo.INTEGER)
  private Integer versaoDoDescritorEscrituracaoUtilizadoValidacao;
  @Campo(nome = "hashArquivoSemAssinatura", tipo = EnumTiposDeCampo.VARCHAR)
  protected String hashArquivoSemAssinatura;
  @Campo(nome = "efetuarTransportes", tipo = EnumTiposDeCampo.BOOLEAN)
  private Boolean efetuarTodosTransportes = true;
  /**
   * Carries no mapping annotation; it is filled by carregaOpcoesTransporte or setOpcoesTransporte
   * and is otherwise null.
   */
  private OpcoesTransporteCalculoAlteravel opcoesTransporte;
  @Campo(nome = "hashSeguranca", tipo = EnumTiposDeCampo.VARCHAR)
  private String hashSeguranca;
  @Campo(nome = "hashSegurancaBlocosCeE", tipo = EnumTiposDeCampo.VARCHAR)
  private String hashSegurancaBlocosCeE;
  /**
   * This flag and the two fields below carry no mapping annotation, so they are kept only in
   * memory.
   */
  protected Boolean selecionada = false;
  private EnumSituacaoTransmissao situacaoTransmissao;
  private boolean envioComMulta;

  public Boolean isSelecionada() {
	return selecionada;
  }
  
  public void setSelecionada(Boolean selecionada) {
	this.selecionada = selecionada;
  }
  
  public EnumSituacaoTransmissao getSituacaoTransmissao() {
	return situacaoTransmissao;
  }

  public void setSituacaoTransmissao(EnumSituacaoTransmissao situacaoTransmissao) {
	this.situacaoTransmissao = situacaoTransmissao;
  }

  public boolean isEnvioComMulta() {
	return envioComMulta;
  }

  public void setEnvioComMulta(boolean envioComMulta) {
	this.envioComMulta = envioComMulta;
  }

public String getTipEcf() {
	return tipEcf;
}

public void setTipEcf(String tipEcf) {
	this.tipEcf = tipEcf;
}

  /**
   * Starts as an empty list; the setter replaces the list itself rather than copying into it.
   */
  private List<IAssinante> assinantes = new ArrayList<IAssinante>();
	
  public List<IAssinante> getAssinantes() {
		return assinantes;
	}

	public void setAssinantes(List<IAssinante> assinantes) {
		this.assinantes = assinantes;
	}

  
  
  @Override
  public Escrituracao clone() {
    // A CloneNotSupportedException is rethrown as the exception that
    // FabricaExcecao.getExcecaoErroSistema builds from it, so callers never handle a checked
    // exception.
    try {
      return (Escrituracao) super.clone();
    }catch (CloneNotSupportedException e) {
      throw FabricaExcecao.getExcecaoErroSistema(e);
    }
  }
  
  @Override
  public boolean equals(Object obj) {
    if(obj==null)
      return false;
    
    // Only objects of the exact same runtime class can be equal; a subclass instance never equals
    // a base instance.
    if(getClass() != obj.getClass())
      return false;

    Escrituracao escrituracao = (Escrituracao) obj;
    // Both cnpj values must be exactly 14 characters, and only their first 8 characters are
    // compared. For example, 12345678000190 and 12345678000270 match here, so two records whose
    // full cnpj differs can still be equal.
    if(cnpj.length() != 14 || escrituracao.cnpj.length() != 14)
      return false;
    if(!cnpj.substring(0, 8).equals(escrituracao.cnpj.substring(0,8))) 
      return false;
    if (!dataInicial.equals(escrituracao.dataInicial))
      return false;
    if (!dataFinal.equals(escrituracao.dataFinal))
      return false;
    if(!retificadora.equals(escrituracao.retificadora))
      return false;
    // A null receipt number or SCP code is set to an empty string on both objects before
    // comparing, so null and "" are treated as the same value.
    if(numeroReciboAnterior == null)
      numeroReciboAnterior = "";
    if(escrituracao.numeroReciboAnterior == null)
      escrituracao.numeroReciboAnterior = "";
    if(!numeroReciboAnterior.equals(escrituracao.numeroReciboAnterior))
      return false;
    if (getCodScp() == null)
      setCodScp("");
    if (escrituracao.getCodScp() == null)
      escrituracao.setCodScp("");
    if (!getCodScp().equals(escrituracao.getCodScp()))
      return false;
    return true;
  }

  /**
   * Only the first 8 characters of a 14-character cnpj are hashed here, and null fields count as 0.
   */
  @Override
  public int hashCode() {
	final int prime = 31;
	int result = 1;
	result = prime * result + ((cnpj == null) ? 0 : (cnpj.length() == 14 ? cnpj.substring(0, 8).hashCode() : cnpj.hashCode()));
	result = prime * result + ((dataInicial == null) ? 0 : dataInicial.hashCode());
	result = prime * result + ((dataFinal == null) ? 0 : dataFinal.hashCode());
	result = prime * result + ((retificadora == null) ? 0 : retificadora.hashCode());
	// A null field adds 0, and "".hashCode() is also 0, so the null and empty values that equals
	// treats as the same also give the same hash.
	result = prime * result + ((numeroReciboAnterior == null) ? 0 : numeroReciboAnterior.hashCode());
	result = prime * result + ((codScp == null) ? 0 : codScp.hashCode());
	return result;
  }

  public String getCnpj() {
    return cnpj;
  }

  public void setCnpj(String cnpj) {
    this.cnpj = cnpj;
  }
  
  public void setCodScp(String codScp){
    this.codScp = codScp;
  }

  public String getCodScp(){
    return codScp;
  }
  
  public String getNomeContribuinte() {
    return nomeContribuinte;
  }

  public void setNomeContribuinte(String nomeContribuinte) {
    this.nomeContribuinte = nomeContribuinte;
  }
  
  public void setRetificadora(String retificadora) {
    this.retificadora = retificadora;
  }
  
  public String getRetificadora() {
    return retificadora;
  }
  
  public EnumEstadoEscrituracao getEstado() {
    return estado;
  }
  
  public void setEstado(EnumEstadoEscrituracao estado) {
    this.estado = estado;
  }

  public Date getDataInicial() {
    return dataInicial;
  }
  
  public void setDataInicial(Date dataInicial) {
    this.dataInicial = dataInicial;
  }
  
  public Date getDataFinal() {
    return dataFinal;
  }
  
  public void setDataFinal(Date dataFinal){
    this.dataFinal = dataFinal;
  }
  
  public void setSitEspecial(Integer sitEspecial) {
    this.sitEspecial = sitEspecial;
  }
  
  public Integer getSitEspecial() {
    return sitEspecial;
  }
  
  public Integer getIndSitIniPer() {
    return indSitIniPer;
  }
  
  public void setIndSitIniPer(Integer indSitIniPer) {
    this.indSitIniPer = indSitIniPer;
  }
  
  public void setFormaTrib(Integer formaTrib) {
    this.formaTrib = formaTrib;
  }
  
  public Integer getFormaTrib() {
    return formaTrib;
  }
  
  public String getNomeBD() {
    return nomeBD;
  }
  
  public void setNomeBD(String nomeBD) {
    this.nomeBD = nomeBD;
  }
  
  public String getLocalizacaoArquivo() {
    return localizacaoArquivo;
  }
  
  public void setLocalizacaoArquivo(String localizacaoArquivo) {
    this.localizacaoArquivo = localizacaoArquivo;
  }
  
  public String getHashArquivo() {
    return hashArquivo;
  }
  
  public void setHashArquivo(String hashArquivo) {
    this.hashArquivo = hashArquivo;
  }
  
  public String getHashRecibo() {
    return hashRecibo;
  }
  
  public void setHashRecibo(String hashRecibo) {
    this.hashRecibo = hashRecibo;
  }
  
  public EnumLeiauteEscrituracao getLeiaute() {
    return leiaute;
  }
  
  public void setLeiaute(EnumLeiauteEscrituracao leiaute) {
    this.leiaute = leiaute;
  }
  
  public DescritorEscrituracao getDescritor() {
	  // While the record is being edited, the descriptor in force now is used; after that, the
	  // version saved at validation is used, so an older file keeps the descriptor it was checked
	  // against.
	  if (getEstado() == EnumEstadoEscrituracao.EM_EDICAO) {
		  return enumXmlDescritorEscrituracao.getDescritorVigente();
	  }
	  return enumXmlDescritorEscrituracao.getDescritorPelaVersao(versaoDoDescritorEscrituracaoUtilizadoValidacao);
  }
  
  public EnumXmlDescritorEscrituracao getEnumXmlDescritorEscrituracao() {
    return enumXmlDescritorEscrituracao;
  }

  public void setEnumXmlDescritorEscrituracao(EnumXmlDescritorEscrituracao enumXmlDescritorEscrituracao) {
    this.enumXmlDescritorEscrituracao = enumXmlDescritorEscrituracao;
  }

  public Integer getVersaoDoDescritorEscrituracaoUtilizadoValidacao() {
	return versaoDoDescritorEscrituracaoUtilizadoValidacao;
  }

  public void setVersaoDoDescritorEscrituracaoUtilizadoValidacao(
		Integer versaoDoDescritorEscrituracaoUtilizadoValidacao) {
	this.versaoDoDescritorEscrituracaoUtilizadoValidacao = versaoDoDescritorEscrituracaoUtilizadoValidacao;
  }

  public void setMetadadosValidacao(String metadadosValidacao) {
    this.metadadosValidacao = metadadosValidacao;
  }

  public String getMetadadosValidacao() {
    return metadadosValidacao;
  }

  public String getCaminhoXmlQueries() {
    return XML_QUERIES_VALIDACAO;
  }
  
  public Long getTamanhoSemAssinatura() {
    return tamanhoSemAssinatura;
  }
  
  public void setTamanhoSemAssinatura(Long tamanhoSemAssinatura) {
    this.tamanhoSemAssinatura = tamanhoSemAssinatura;
  }

  public String getHashArquivoDisco() {
    return hashArquivoDisco;
  }

  public void setHashArquivoDisco(String hashArquivoDisco) {
    this.hashArquivoDisco = hashArquivoDisco;
  }

  /**
   * Null enums and dates become null entries, and a null size or descriptor version becomes "0".
   * The entries are handed to configurarAtributosDoObjeto in this exact order.
   */
  protected String[] buscarAtributosDoObjeto() {
    return configurarAtributosDoObjeto(new String[] {
        leiaute == null ? null : String.valueOf(leiaute.getIdLeiaute()),
        cnpj,
        Formatador.dateParaString(dataFinal),
        Formatador.dateParaString(dataInicial),
        codScp,
        enumXmlDescritorEscrituracao == null ? null : String.valueOf(enumXmlDescritorEscrituracao.getIdDescritor()),
        estado == null ? null : estado.getDescricao(),
        retificadora,
        hashArquivo,
        hashArquivoDisco,
        hashRecibo,
        localizacaoArquivo,
        metadadosValidacao,
        nomeBD,
        nomeContribuinte,
        sitEspecial == null ? null : String.valueOf(sitEspecial),
        indSitIniPer == null ? null : String.valueOf(indSitIniPer),
        numeroReciboAnterior,
        hashArquivoSemAssinatura,
        tamanhoSemAssinatura == null ? "0" :tamanhoSemAssinatura+"",
        versaoDoDescritorEscrituracaoUtilizadoValidacao == null ? "0" :versaoDoDescritorEscrituracaoUtilizadoValidacao+""
    });
  }

  public String getNomeModulo() {
	return "MODULO_DESCRITOR_ESCRITURACAO";
  }
  
  public int getVersao() {
    // The descriptor id must parse as an integer, or parseInt throws NumberFormatException.
    int numero = Integer.parseInt(getDescritor().getId());
    int idDescritor1001 = EnumXmlDescritorEscrituracao.DESCRITOR_1001.getIdDescritor();
    int idDescritor2001 = EnumXmlDescritorEscrituracao.DESCRITOR_2001.getIdDescritor();
    int idDescritor3001 = EnumXmlDescritorEscrituracao.DESCRITOR_3001.getIdDescritor();
    int idDescritor4001 = EnumXmlDescritorEscrituracao.DESCRITOR_4001.getIdDescritor();
    int idDescritor5001 = EnumXmlDescritorEscrituracao.DESCRITOR_5001.getIdDescritor();
    int idDescritor6001 = EnumXmlDescritorEscrituracao.DESCRITOR_6001.getIdDescritor();
    int idDescritor7001 = EnumXmlDescritorEscrituracao.DESCRITOR_7001.getIdDescritor();
    int idDescritor8001 = EnumXmlDescritorEscrituracao.DESCRITOR_8001.getIdDescritor();
    int idDescritor9001 = EnumXmlDescritorEscrituracao.DESCRITOR_9001.getIdDescritor();
    int idDescritor10001 = EnumXmlDescritorEscrituracao.DESCRITOR_10001.getIdDescritor();
    int idDescritor11001 = EnumXmlDescritorEscrituracao.DESCRITOR_11001.getIdDescritor();
    int idDescritor12002 = EnumXmlDescritorEscrituracao.DESCRITOR_12002.getIdDescritor();
    // Each layout number covers a half-open range that starts at one descriptor's id and ends just
    // before the next one's. For example, an id at least DESCRITOR_5001's id but below
    // DESCRITOR_6001's returns 5.
    if (numero >= idDescritor1001 && numero < idDescritor2001) {
      return 1;
    }
    if (numero >= idDescritor2001 && numero < idDescritor3001) {
      return 2;
    }
    if (numero >= idDescritor3001 && numero < idDescritor4001) {
      return 3;
    }
    if (numero >= idDescritor4001 && numero < idDescritor5001) {
      return 4;
    }
    if (numero >= idDescritor5001 && numero < idDescritor6001) {
      return 5;
    }
    if (numero >= idDescritor6001 && numero < idDescritor7001) {
      return 6;
    }
    if (numero >= idDescritor7001 && numero < idDescritor8001) {
      return 7;
    }
    if (numero >= idDescritor8001 && numero < idDescritor9001) {
      return 8;
    }
    if (numero >= idDescritor9001 && numero < idDescritor10001) {
      return 9;
    }
    if (numero >= idDescritor10001 && numero < idDescritor11001) {
      return 10;
    }
    if (numero >= idDescritor11001 && numero < idDescritor12002) {
      return 11;
    }
    // The last range has a fixed upper bound instead of a next descriptor.
    if (numero >= idDescritor12002 && numero < 13000) {
      return 12;
    }
    // Ids below DESCRITOR_1001's id, or at or above that bound, reach this exception.
    throw new RuntimeException(
        "A escrituração em contexto não possui leiaute implementado.\nVerifique a classe EnumXmlDescritorEscrituracao, XMLs de descritores e arquivos de descritores serializados (.obj)."
    );
  }
  
  public void setNumeroReciboAnterior(String numeroReciboAnterior) {
    this.numeroReciboAnterior = numeroReciboAnterior;
  }

  public String getNumeroReciboAnterior() {
    return numeroReciboAnterior;
  }

  public String getHashArquivoSemAssinatura() {
    return hashArquivoSemAssinatura;
  }

  public void setHashArquivoSemAssinatura(String hashArquivoSemAssinatura) {
    this.hashArquivoSemAssinatura = hashArquivoSemAssinatura;
  }

  public String getHashSeguranca() {
    return hashSeguranca;
  }

  public void setHashSeguranca(String hashSeguranca) {
    this.hashSeguranca = hashSeguranca;
  }

  public String getHashSegurancaBlocosCeE() {
    return hashSegurancaBlocosCeE;
  }

  public void setHashSegurancaBlocosCeE(String hashSegurancaBlocosCeE) {
    this.hashSegurancaBlocosCeE = hashSegurancaBlocosCeE;
  }

  /**
   * Moves the record back to editing and clears everything tied to the last validated file:
   * location, hashes, receipt, validation metadata and transmission status. The size becomes 0
   * rather than null, getDescritor switches to the current descriptor, and contemReciboEntrega
   * then returns false.
   */
  public void alterarEstadoParaEdicao() {
    setEstado(EnumEstadoEscrituracao.EM_EDICAO);
    setLocalizacaoArquivo(null);
    setHashArquivoDisco(null);
    setHashArquivoSemAssinatura(null);
    setHashRecibo(null);
    setMetadadosValidacao(null);
    setTamanhoSemAssinatura(0L);
    setSituacaoTransmissao(null); 
  }
  
  /**
   * Returns the last line within the first tamanhoSemAssinatura bytes of the file at
   * localizacaoArquivo; bytes after that size are never read. CR bytes are dropped and the scan
   * stops at the second LF found from the end.
   */
  public String getUltimaLinha() {
    try (RandomAccessFile fileHandler = new RandomAccessFile(getLocalizacaoArquivo(), "r")) {
      StringBuilder sb = new StringBuilder();
      int contadorBarraN = 0; 
      // Reads one byte at a time from the end toward offset 0. For example, with "A\r\nB\r\n" and
      // size 6: offset 5 is LF (count 1), offset 4 is CR (skipped), offset 3 appends B, and offset
      // 2 is LF (count 2, stop), so the result is "B".
      for (long filePointer = getTamanhoSemAssinatura() - 1; filePointer != -1; filePointer--) {
        fileHandler.seek(filePointer);
        int readByte = fileHandler.readByte();
        if (readByte == 0xA) {
          if (++contadorBarraN == 2) {
            break;
          }
        } else if (readByte != 0xD) {
          // Each byte becomes one char on its own, with no charset decoding, and the builder is
          // reversed at the end because the bytes were collected backwards.
          sb.append((char) readByte);
        }
      }
      // If fewer than two LFs are found, the loop runs down to offset 0 and everything collected
      // is returned.
      return sb.reverse().toString();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      return null;
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    } catch (NullPointerException e) {
      e.printStackTrace();
      return null;
    }
  }
  
  
  public EnumTipoEscrituracao getTipoEscrituracao(){
    // Only "S", in either case, gives RETIFICADORA; any other value gives ORIGINAL.
    if(retificadora.equalsIgnoreCase("S")){
      return EnumTipoEscrituracao.RETIFICADORA;
    }
    return EnumTipoEscrituracao.ORIGINAL;
  }  
  
  public OpcoesTransporteCalculoAlteravel getOpcoesTransporte() {
	return opcoesTransporte;
  }
  
  public void setOpcoesTransporte(OpcoesTransporteCalculoAlteravel opcoesTransporte) {
	this.opcoesTransporte = opcoesTransporte;
  }

  public void carregaOpcoesTransporte() {
	// The path is relative to the process working directory: mysql/data/<nomeBD>/. Any options
	// held before are replaced.
	File diretorioBD = new File("mysql/data/" + getNomeBD());
	String caminho = diretorioBD.getAbsolutePath() + "/";
	OpcoesTransporteCalculoAlteravel opcoesTransporte = new OpcoesTransporteCalculoAlteravel(caminho);
	this.opcoesTransporte = opcoesTransporte;
  }
  
  /**
   * Requires opcoesTransporte to be loaded first through carregaOpcoesTransporte or
   * setOpcoesTransporte.
   */
  public void gravaOpcoesTransporte() {
	opcoesTransporte.gravarArquivo();
  }
  
  /**
   * With the all-transports flag set, this is true for every record. Otherwise it looks up the
   * record id in the loaded options, and missing options or a missing entry count as "false".
   */
  public boolean getEfetuarTransportes(MetadadosRegistro metadadosRegistro) {
	if(efetuarTodosTransportes) {
		return true;
	}
	String opcao = opcoesTransporte != null ? opcoesTransporte.getEntrada(metadadosRegistro.getId()) != null ? opcoesTransporte.getEntrada(metadadosRegistro.getId()) : "false" : "false";
	// Only the exact string "true" turns a transport on; "TRUE" or "1" leave it off.
	return "true".equals(opcao);
  }
  
  public Boolean getEfetuarTodosTransportes() {
	return efetuarTodosTransportes;
  }
  
  public Boolean isEfetuarTodosTransportes() {
		return getEfetuarTodosTransportes();
	}
  
  public void setEfetuarTodosTransportes(Boolean efetuarTodosTransportes) {
	this.efetuarTodosTransportes = efetuarTodosTransportes;
  }
  
	/**
	 * Clears the flag first, then has the options record the choice, passing this record;
	 * opcoesTransporte must already be loaded.
	 */
	public void efetuarNenhumTransporte() {
		efetuarTodosTransportes = false;
		opcoesTransporte.gravarEfetuarNenhumTransporte(this);
	}

	/**
	 * Builds cnpj[-codScp]-start-end-type, with the SCP part left out when the code is empty and
	 * the dates in SPED format. codScp must not be null. For example, an original with no SCP code
	 * gives cnpj-start-end-O; a type code of 0 gives O and any other code gives R.
	 */
	public String getNomeArquivoCopia() {
	  return
	      cnpj +
	      (getCodScp().equals("") ? "" : "-" + getCodScp()) + 
	      "-" + 
	      UtilData.converterDate2DataSped(dataInicial) +
	      "-" + 
	      UtilData.converterDate2DataSped(dataFinal) + 
	      "-" +
	      (getTipoEscrituracao().getCodigo().intValue() == 0 ? "O" : "R");
	}

	 public boolean contemReciboEntrega() {
	    // True only when hashRecibo is neither null nor empty.
	    if (hashRecibo == null || hashRecibo.isEmpty()) {
	      return false;
	    }
	    return true;
	  }
	 
	public boolean isSituacaoEspecial() {
		// True when sitEspecial matches none of the four listed codes: NORMAL, TRANSFORMACAO,
		// DESENQUADRAMENTO_IMUNE_ISENTA and INCLUSAO_SIMPLES_NACIONAL.
		if ((sitEspecial != EnumSituacaoEspecial.NORMAL.getCodigo()) && (sitEspecial != EnumSituacaoEspecial.TRANSFORMACAO.getCodigo()) &&
				(sitEspecial != EnumSituacaoEspecial.DESENQUADRAMENTO_IMUNE_ISENTA.getCodigo()) && 
				(sitEspecial != EnumSituacaoEspecial.INCLUSAO_SIMPLES_NACIONAL.getCodigo())) {
			return true;
		}
		return false;
	}
	
	@Override
	public void setHash(Long hash) {
		// Passes the value straight to the inherited setter, with no change to it.
		super.setHash(hash);
	}

}
