/*
 * Describes one fiscal bookkeeping record for the "escrituracaofiscal" table: taxpayer identity,
 * period dates, state, profile, file location and hashes, and the descriptor enum and version used
 * to validate it. Equality uses only the period dates, CPF/CNPJ and IE, compared with the
 * null-aware helper iguais. getDescritor resolves the descriptor from the enum together with the
 * stored version, so the enum must be set first. buscarAtributosDoObjeto flattens the fields into
 * a fixed-order string array: enums become descriptions, dates pass through Formatador, and
 * missing numbers become "0".
 */
package br.gov.tordetra.sped.fiscalpva.dominio.entidades;

import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.EnumPersistente;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumAtoCotepe;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumFinalidade;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumPerfil;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoDominioNaoChecada;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import java.io.Serializable;
import java.util.Date;

@Tabela(nome = "escrituracaofiscal")
public class EscrituracaoFiscal extends br.gov.tordetra.bdembutido.entidade.ObjetoPersistente implements Serializable, Cloneable, IEntidadeBancoDadosIndividual {

	/**
	 * Returned by GetCaminhoXmlQueries. Public so other code can refer to the same path.
	 */
	public static final String XML_QUERIES_VALIDACAO = "/descritor/comum/queries/queries.xml";
	private static final long serialVersionUID = 925155443008278147L;

	@Campo(nome = "cpf_cnpj", tipo = EnumTiposDeCampo.VARCHAR)
	private String cpfCnpj;

	@Campo(nome = "nome_contribuinte", tipo = EnumTiposDeCampo.VARCHAR)
	private String nomeContribuinte;

	@Campo(nome = "ie", tipo = EnumTiposDeCampo.VARCHAR)
	private String ie;

	@EnumPersistente
	private EnumFinalidade finalidade;

	@EnumPersistente
	private EnumEstadoEscrituracao estado;

	/**
	 * java.util.Date is mutable, and clone copies this reference rather than the Date object.
	 */
	@Campo(nome = "dataInicial", tipo = EnumTiposDeCampo.DATE)
	private Date dataInicial;

	@Campo(nome = "dataFinal", tipo = EnumTiposDeCampo.DATE)
	private Date dataFinal;

	@Campo(nome = "nomeBD", tipo = EnumTiposDeCampo.VARCHAR)
	private String nomeBD;

	@Campo(nome = "localizacaoArquivo", tipo = EnumTiposDeCampo.VARCHAR)
	private String localizacaoArquivo;

	@Campo(nome = "hashArquivo", tipo = EnumTiposDeCampo.VARCHAR)
	private String hashArquivo;

	@EnumPersistente
	private EnumPerfil perfil;

	@Campo(nome = "hashRecibo", tipo = EnumTiposDeCampo.CHAR)
	private String hashRecibo;

	@Campo(nome = "uf", tipo = EnumTiposDeCampo.CHAR)
	private String uf;

	@Campo(nome = "codigo_municipio", tipo = EnumTiposDeCampo.CHAR)
	private String codigoMunicipio;

	@EnumPersistente
	private EnumAtoCotepe atoCotepe;

	@Campo(nome = "metadadosValidacao", tipo = EnumTiposDeCampo.VARCHAR)
	private String metadadosValidacao;

	/**
	 * Size held as a Long to match BIGINT. When null, buscarAtributosDoObjeto writes it as "0".
	 */
	@Campo(nome = "tamanhoSemAssinatura", tipo = EnumTiposDeCampo.BIGINT)
	private Long tamanhoSemAssinatura;

	@Campo(nome = "hashArquivoDisco", tipo = EnumTiposDeCampo.VARCHAR)
	private String hashArquivoDisco;

	@EnumPersistente
	private EnumXmlDescritorEscrituracao enumXmlDescritorEscrituracao;

	/**
	 * Passed to getDescriptorPelaVersao in getDescritor to pick the descriptor variant. A null
	 * value becomes "0" in the attribute array.
	 */
	@Campo(nome = "versao_descritor_validacao", tipo = EnumTiposDeCampo.INTEGER)
	private Integer versaoDoDescritorEscrituracaoUtilizadoValidacao;

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#clone()
	 */
	@Override
	public EscrituracaoFiscal clone() {
		try {
			// Shallow copy. Strings and enums are immutable, but both copies share the same Date
			// instances, so calling setTime on one copy's date also changes the other's.
			return (EscrituracaoFiscal) super.clone();
		} catch (CloneNotSupportedException e) {
			// Turns the checked exception into an unchecked one, so callers never handle it and
			// never receive null.
			throw new ExcecaoDominioNaoChecada(e);
		}
	}

	/**
	 * Compara apenas datas, CPF/CNPJ e IE; desconsidera a finalidade.
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// instanceof rejects null and accepts subclasses. An OIE and a plain EscrituracaoFiscal
		// with the same dates, CPF/CNPJ and IE are therefore equal.
		if (!(obj instanceof EscrituracaoFiscal)) {
			return false;
		}
		EscrituracaoFiscal escrituracao = ((EscrituracaoFiscal) obj);
		// Date.equals compares millisecond values. Two dates on the same calendar day with
		// different times make the records unequal.
		if (!iguais(dataInicial, escrituracao.dataInicial)) {
			return false;
		}
		if (!iguais(dataFinal, escrituracao.dataFinal)) {
			return false;
		}
		// Finalidade, estado, perfil, hashes and file data are never compared. Two records for the
		// same taxpayer, IE and period with different finalidade count as equal.
		if (!iguais(cpfCnpj, escrituracao.cpfCnpj)) {
			return false;
		}
		if (!iguais(ie, escrituracao.ie)) {
			return false;
		}
		return true;
	}

	/**
	 * Null-aware equality: two nulls give true, a null and a non-null give false, and otherwise
	 * the first argument's equals decides. For example, iguais(null, "123") is false and
	 * iguais(null, null) is true.
	 */
	private static boolean iguais(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * @return the cpfCnpj
	 */
	public String getCpfCnpj() {
		return cpfCnpj;
	}

	/**
	 * @param cpfCnpj
	 *            the cpfCnpj to set
	 */
	public void setCpfCnpj(String cpfCnpj) {
		this.cpfCnpj = cpfCnpj;
	}

	/**
	 * @return the nomeContribuinte
	 */
	public String getNomeContribuinte() {
		return nomeContribuinte;
	}

	/**
	 * @param nomeContribuinte
	 *            the nomeContribuinte to set
	 */
	public void setNomeContribuinte(String nomeContribuinte) {
		this.nomeContribuinte = nomeContribuinte;
	}

	/**
	 * @return the ie
	 */
	public String getIe() {
		return ie;
	}

	/**
	 * @param ie
	 *            the ie to set
	 */
	public void setIe(String ie) {
		this.ie = ie;
	}

	/**
	 * @return the finalidade
	 */
	public EnumFinalidade getFinalidade() {
		return finalidade;
	}

	/**
	 * @param finalidade
	 *            the finalidade to set
	 */
	public void setFinalidade(EnumFinalidade finalidade) {
		this.finalidade = finalidade;
	}

	/**
	 * @return the estado
	 */
	public EnumEstadoEscrituracao getEstado() {
		return estado;
	}

	/**
	 * @param estado
	 *            the estado to set
	 */
	public void setEstado(EnumEstadoEscrituracao estado) {
		this.estado = estado;
	}

	/**
	 * @return the dataInicial
	 */
	public Date getDataInicial() {
		return dataInicial;
	}

	/**
	 * @param dataInicial
	 *            the dataInicial to set
	 */
	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	/**
	 * @return the dataFinal
	 */
	public Date getDataFinal() {
		return dataFinal;
	}

	/**
	 * @param dataFinal
	 *            the dataFinal to set
	 */
	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	/**
	 * @return the nomeBD
	 */
	public String getNomeBD() {
		return nomeBD;
	}

	/**
	 * @param nomeBD
	 *            the nomeBD to set
	 */
	public void setNomeBD(String nomeBD) {
		this.nomeBD = nomeBD;
	}

	/**
	 * @return the localizacaoArquivo
	 */
	public String getLocalizacaoArquivo() {
		return localizacaoArquivo;
	}

	/**
	 * @param localizacaoArquivo
	 *            the localizacaoArquivo to set
	 */
	public void setLocalizacaoArquivo(String localizacaoArquivo) {
		this.localizacaoArquivo = localizacaoArquivo;
	}

	/**
	 * @return the hashArquivo
	 */
	public String getHashArquivo() {
		return hashArquivo;
	}

	/**
	 * @param hashArquivo
	 *            the hashArquivo to set
	 */
	public void setHashArquivo(String hashArquivo) {
		this.hashArquivo = hashArquivo;
	}

	/**
	 * @return the perfil
	 */
	public EnumPerfil getPerfil() {
		return perfil;
	}

	/**
	 * @param perfil
	 *            the perfil to set
	 */
	public void setPerfil(EnumPerfil perfil) {
		this.perfil = perfil;
	}

	/**
	 * @return the hashRecibo
	 */
	public String getHashRecibo() {
		return hashRecibo;
	}

	/**
	 * @param hashRecibo
	 *            the hashRecibo to set
	 */
	public void setHashRecibo(String hashRecibo) {
		this.hashRecibo = hashRecibo;
	}

	/**
	 * @return the uf
	 */
	public String getUf() {
		return uf;
	}

	/**
	 * @param uf
	 *            the uf to set
	 */
	public void setUf(String uf) {
		this.uf = uf;
	}

	/**
	 * @return the codigoMunicipio
	 */
	public String getCodigoMunicipio() {
		return codigoMunicipio;
	}

	/**
	 * @param codigoMunicipio
	 *            the codigoMunicipio to set
	 */
	public void setCodigoMunicipio(String codigoMunicipio) {
		this.codigoMunicipio = codigoMunicipio;
	}

	/**
	 * @return the atoCotepe
	 */
	public EnumAtoCotepe getAtoCotepe() {
		return atoCotepe;
	}

	/**
	 * @param atoCotepe
	 *            the atoCotepe to set
	 */
	public void setAtoCotepe(EnumAtoCotepe atoCotepe) {
		this.atoCotepe = atoCotepe;
	}

	/**
	 * Implements IEntidadeBancoDadosIndividual.getDescritor. A null enum throws
	 * NullPointerException. How a null version is handled depends on getDescritorPelaVersao.
	 */
	public DescritorEscrituracao getDescritor() {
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

	public void setVersaoDoDescritorEscrituracaoUtilizadoValidacao(Integer versaoDoDescritorEscrituracaoUtilizadoValidacao) {
		this.versaoDoDescritorEscrituracaoUtilizadoValidacao = versaoDoDescritorEscrituracaoUtilizadoValidacao;
	}

	/**
	 * @param metadadosValidacao
	 *            the metadadosValidacao to set
	 */
	public void setMetadadosValidacao(String metadadosValidacao) {
		this.metadadosValidacao = metadadosValidacao;
	}

	/**
	 * @return the metadadosValidacao
	 */
	public String getMetadadosValidacao() {
		return metadadosValidacao;
	}

	/**
	 * @return the caminhoXmlQueries
	 */
	public String GetCaminhoXmlQueries() {
		return XML_QUERIES_VALIDACAO;
	}

	/**
	 * @return the tamanhoSemAssinatura
	 */
	public Long getTamanhoSemAssinatura() {
		return tamanhoSemAssinatura;
	}

	/**
	 * @param tamanhoSemAssinatura
	 *            the tamanhoSemAssinatura to set
	 */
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
	 * Position matters: the 20 values follow the field names in alphabetical order, from atoCotepe
	 * to the descriptor version. Any new field must go in at the matching position before the
	 * array reaches configurarAtributosDoObjeto.
	 */
	protected String[] buscarAtributosDoObjeto() {
		// A null enum contributes a null entry, while null numbers become "0". For example, a
		// tamanhoSemAssinatura of 1024L becomes "1024" and a null becomes "0".
		return configurarAtributosDoObjeto(new String[] {
                this.atoCotepe == null ? null : this.atoCotepe.getDescricao(),
				this.codigoMunicipio,
				this.cpfCnpj,
				Formatador.dateParaString(this.dataFinal),
				Formatador.dateParaString(this.dataInicial),
				this.enumXmlDescritorEscrituracao == null ? null : this.enumXmlDescritorEscrituracao.getDescricao(),
				this.estado == null ? null : this.estado.getDescricao(),
				this.finalidade == null ? null : this.finalidade.getDescricao(),
				this.hashArquivo, this.hashArquivoDisco,
				this.hashRecibo, this.ie, this.localizacaoArquivo,
				this.metadadosValidacao, this.nomeBD,
				this.nomeContribuinte, this.perfil == null ? null : this.perfil.getDescricao(),
				this.tamanhoSemAssinatura == null ? "0" : this.tamanhoSemAssinatura + "",
				this.uf,
				this.versaoDoDescritorEscrituracaoUtilizadoValidacao == null ? "0" : this.versaoDoDescritorEscrituracaoUtilizadoValidacao + "" });
	}
}
