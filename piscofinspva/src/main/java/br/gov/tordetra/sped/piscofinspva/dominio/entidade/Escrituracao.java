/*
 * Represents one EFD-Contribuições bookkeeping as a row of the master database. Plain fields map
 * to columns through @Campo, and enums are stored through @EnumPersistente. The class also answers
 * the version queries of IFornecedorDeVersao with a fixed module name and the layout id.
 * getDescritor combines the descriptor enum with the descriptor version recorded at validation to
 * produce the DescritorEscrituracao. getNomeArquivoCopia builds a backup file name from CNPJ, SCP
 * code, period and type, and buscarAtributosDoObjeto turns the fields into a positional string
 * array for the persistence base class. getVersao needs leiaute set first, and getDescritor needs
 * enumXmlDescritorEscrituracao set first.
 */
package br.gov.tordetra.sped.piscofinspva.dominio.entidade;

import br.gov.tordetra.bdembutido.entidade.ObjetoPersistente;
import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.EnumPersistente;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.dominio.constantes.EnumTipoEscrituracao;
import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.comum.infra.versao.controle.IFornecedorDeVersao;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.piscofinspva.dominio.constantes.EnumLeiauteEscrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;

import java.io.Serializable;
import java.util.Date;

/**
 * Escrituração da EFD-Contribuições guardada no banco master; os registros ficam no banco próprio
 * (nomeBD).
 */
@Tabela(nome = "escrituracao")
public class Escrituracao extends ObjetoPersistente implements Serializable, IEscrituracao, IFornecedorDeVersao {

	private static final long serialVersionUID = 1L;

	/**
	 * getCaminhoXmlQueries returns this same path for every instance, whatever its layout or
	 * descriptor.
	 */
	public static final String XML_QUERIES_VALIDACAO = "/descritor/comum/queries/queries.xml";

	@Campo(nome = "cnpj", tipo = EnumTiposDeCampo.VARCHAR)
	private String cnpj;
	/**
	 * Starts as the empty string rather than null, so a new instance produces no SCP part in
	 * getNomeArquivoCopia and an empty entry in buscarAtributosDoObjeto.
	 */
	@Campo(nome = "cod_scp", tipo = EnumTiposDeCampo.VARCHAR)
	private String cod_scp = "";
	@Campo(nome = "nome_contribuinte", tipo = EnumTiposDeCampo.VARCHAR)
	private String nomeContribuinte;
	@Campo(nome = "dataInicial", tipo = EnumTiposDeCampo.DATE)
	private Date dataInicial;
	@Campo(nome = "dataFinal", tipo = EnumTiposDeCampo.DATE)
	private Date dataFinal;
	@EnumPersistente
	private EnumEstadoEscrituracao estado;
	@EnumPersistente
	private EnumTipoEscrituracao tipoEscrituracao;
	@Campo(nome = "natureza_escrituracao", tipo = EnumTiposDeCampo.INTEGER)
	private Integer naturezaEscrituracao;
	@Campo(nome = "numeroReciboAnterior", tipo = EnumTiposDeCampo.VARCHAR)
	private String numeroReciboAnterior;
	/**
	 * Names the separate database that holds this bookkeeping's records;
	 * ControleEditarEscrituracao opens its edit session on this name.
	 */
	@Campo(nome = "nomeBD", tipo = EnumTiposDeCampo.VARCHAR)
	private String nomeBD;
	@Campo(nome = "localizacaoArquivo", tipo = EnumTiposDeCampo.VARCHAR)
	private String localizacaoArquivo;
	@Campo(nome = "hashArquivo", tipo = EnumTiposDeCampo.VARCHAR)
	private String hashArquivo;
	@Campo(nome = "hashArquivoDisco", tipo = EnumTiposDeCampo.VARCHAR)
	private String hashArquivoDisco;
	@Campo(nome = "hashRecibo", tipo = EnumTiposDeCampo.CHAR)
	private String hashRecibo;
	@Campo(nome = "metadadosValidacao", tipo = EnumTiposDeCampo.VARCHAR)
	private String metadadosValidacao;
	/**
	 * A null size is written as "0" by buscarAtributosDoObjeto, not as null.
	 */
	@Campo(nome = "tamanhoSemAssinatura", tipo = EnumTiposDeCampo.BIGINT)
	private Long tamanhoSemAssinatura;
	@Campo(nome = "versao_pge", tipo = EnumTiposDeCampo.VARCHAR)
	private String versaoPge;
	/**
	 * getVersao reads this layout's id, so it must be set before the object is asked for its
	 * version.
	 */
	@EnumPersistente
	private EnumLeiauteEscrituracao leiaute;
	/**
	 * Together with the descriptor version below, this selects the descriptor returned by
	 * getDescritor.
	 */
	@EnumPersistente
	private EnumXmlDescritorEscrituracao enumXmlDescritorEscrituracao;
	/**
	 * Passed unchanged to getDescritorPelaVersao, null included, while buscarAtributosDoObjeto
	 * writes a null as "0"; mudarEstadoDaEscrituracaoParaEdicao sets it to the descriptor's
	 * current version.
	 */
	@Campo(nome = "versao_descritor_arquivo", tipo = EnumTiposDeCampo.INTEGER)
	private Integer versaoDoDescritorEscrituracaoUtilizadoValidacao;

	/**
	 * All state is filled through setters; only cod_scp starts with a non-null value.
	 */
	public Escrituracao() {
	}

	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public String getCod_scp() {
		return cod_scp;
	}

	public void setCod_scp(String cod_scp) {
		this.cod_scp = cod_scp;
	}

	public String getNomeContribuinte() {
		return nomeContribuinte;
	}

	public void setNomeContribuinte(String nomeContribuinte) {
		this.nomeContribuinte = nomeContribuinte;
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

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	public EnumEstadoEscrituracao getEstado() {
		return estado;
	}

	public void setEstado(EnumEstadoEscrituracao estado) {
		this.estado = estado;
	}

	public EnumTipoEscrituracao getTipoEscrituracao() {
		return tipoEscrituracao;
	}

	public void setTipoEscrituracao(EnumTipoEscrituracao tipoEscrituracao) {
		this.tipoEscrituracao = tipoEscrituracao;
	}

	/** Indicador de situação especial (0000 IND_SIT_ESP); null quando não há. */
	public Integer getNaturezaEscrituracao() {
		return naturezaEscrituracao;
	}

	public void setNaturezaEscrituracao(Integer naturezaEscrituracao) {
		this.naturezaEscrituracao = naturezaEscrituracao;
	}

	public String getNumeroReciboAnterior() {
		return numeroReciboAnterior;
	}

	public void setNumeroReciboAnterior(String numeroReciboAnterior) {
		this.numeroReciboAnterior = numeroReciboAnterior;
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

	public String getHashArquivoDisco() {
		return hashArquivoDisco;
	}

	public void setHashArquivoDisco(String hashArquivoDisco) {
		this.hashArquivoDisco = hashArquivoDisco;
	}

	public String getHashRecibo() {
		return hashRecibo;
	}

	public void setHashRecibo(String hashRecibo) {
		this.hashRecibo = hashRecibo;
	}

	public String getMetadadosValidacao() {
		return metadadosValidacao;
	}

	public void setMetadadosValidacao(String metadadosValidacao) {
		this.metadadosValidacao = metadadosValidacao;
	}

	public Long getTamanhoSemAssinatura() {
		return tamanhoSemAssinatura;
	}

	public void setTamanhoSemAssinatura(Long tamanhoSemAssinatura) {
		this.tamanhoSemAssinatura = tamanhoSemAssinatura;
	}

	/** Versão do programa que gravou a escrituração. */
	public String getVersaoPge() {
		return versaoPge;
	}

	public void setVersaoPge(String versaoPge) {
		this.versaoPge = versaoPge;
	}

	public EnumLeiauteEscrituracao getLeiaute() {
		return leiaute;
	}

	public void setLeiaute(EnumLeiauteEscrituracao leiaute) {
		this.leiaute = leiaute;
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

	public void setVersaoDoDescritorEscrituracaoUtilizadoValidacao(Integer versaoDoDescritorEscrituracaoUtilizadoValidacao) {
		this.versaoDoDescritorEscrituracaoUtilizadoValidacao = versaoDoDescritorEscrituracaoUtilizadoValidacao;
	}

	/** Descritor na versão usada na validação; lança exceção sem enumXmlDescritorEscrituracao. */
	public DescritorEscrituracao getDescritor() {
		// Uses the version recorded at validation rather than the current one, so two bookkeepings
		// with the same descriptor enum can get different descriptors.
		return enumXmlDescritorEscrituracao.getDescritorPelaVersao(versaoDoDescritorEscrituracaoUtilizadoValidacao);
	}

	public String getCaminhoXmlQueries() {
		return XML_QUERIES_VALIDACAO;
	}

	public String getNomeModulo() {
		return "MODULO_LEIAUTE_ESCRITURACAO";
	}

	/** Lança NullPointerException sem leiaute. */
	public int getVersao() {
		// Auto-unboxes the layout's Integer id; for LEIAUTE_001 this is 1.
		return leiaute.getIdLeiaute();
	}

	/** CNPJ[-SCP]-inicio-fim-O|R, nome do arquivo da cópia de segurança. */
	public String getNomeArquivoCopia() {
		// The SCP part is added only when cod_scp is neither null nor empty, and the suffix is "O"
		// for a null type or type code 0, otherwise "R". With cnpj "<cnpj>", cod_scp "7" and type
		// code 1 the result is "<cnpj>-7-<start>-<end>-R", where start and end are the dates in
		// the format of UtilData.converterDate2DataSped. With cod_scp "" the same values give
		// "<cnpj>-<start>-<end>-R".
		return cnpj
				+ (cod_scp == null || cod_scp.isEmpty() ? "" : "-" + cod_scp)
				+ "-" + UtilData.converterDate2DataSped(dataInicial)
				+ "-" + UtilData.converterDate2DataSped(dataFinal)
				+ "-" + (tipoEscrituracao == null || tipoEscrituracao.getCodigo().intValue() == 0 ? "O" : "R");
	}

	@Override
	protected String[] buscarAtributosDoObjeto() {
		// Entries are positional in this order: layout id, CNPJ, SCP, both dates, descriptor id,
		// state description, type code, nature, previous receipt, the three hashes, location,
		// metadata, database name, contributor name, size, descriptor version. Inserting a field
		// shifts every later entry. Absent enums and the nature become null, while size and
		// descriptor version become "0".
		return configurarAtributosDoObjeto(new String[] {
				leiaute == null ? null : String.valueOf(leiaute.getIdLeiaute()),
				cnpj,
				cod_scp,
				Formatador.dateParaString(dataInicial),
				Formatador.dateParaString(dataFinal),
				enumXmlDescritorEscrituracao == null ? null : String.valueOf(enumXmlDescritorEscrituracao.getIdDescritor()),
				estado == null ? null : estado.getDescricao(),
				tipoEscrituracao == null ? null : String.valueOf(tipoEscrituracao.getCodigo()),
				naturezaEscrituracao == null ? null : String.valueOf(naturezaEscrituracao),
				numeroReciboAnterior,
				hashArquivo,
				hashArquivoDisco,
				hashRecibo,
				localizacaoArquivo,
				metadadosValidacao,
				nomeBD,
				nomeContribuinte,
				tamanhoSemAssinatura == null ? "0" : tamanhoSemAssinatura + "",
				versaoDoDescritorEscrituracaoUtilizadoValidacao == null ? "0" : versaoDoDescritorEscrituracaoUtilizadoValidacao + ""
		});
	}

	@Override
	public String toString() {
		// Includes only the contributor, CNPJ, SCP and state, not hashes, paths or dates.
		return getClass().getSimpleName() + "[Empresa=" + nomeContribuinte + ", CNPJ=" + cnpj + ", SCP=" + cod_scp
				+ ", Estado=" + estado + "]";
	}
}
