/*
 * Persistent entity for the "dadoagregado" table that adds two escrituração hashes, a size without
 * control data and a descriptor enum to the imported-file base. The descriptor enum serves two
 * purposes: getDescritor delegates to it, and its id fills one slot of the positional array.
 * buscarAtributosDoObjeto builds that array from base and own fields and passes it to
 * configurarAtributosDoObjeto. getCaminhoXmlQueries returns the same classpath resource URL for
 * every instance.
 */
package br.gov.tordetra.sped.contabilpva.dominio.entidade;

import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.EnumPersistente;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;
import br.gov.tordetra.sped.contabilpva.infra.descritor.ControleObterDescritor;
import br.gov.tordetra.sped.contabilpva.infra.descritor.EnumXmlDescritorDadoAgregado;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

@Tabela(nome = "dadoagregado")
public class DadoAgregado extends EntidadeDeArquivoImportado {

	private static final long serialVersionUID = -6105604111884284719L;

	/**
	 * The leading slash makes Class.getResource look the path up from the classpath root rather
	 * than from ControleObterDescritor's package.
	 */
	public static final String XML_QUERIES_VALIDACAO = "/descritor/comum/queries/queries.xml";

	@Campo(nome = "hashEscrituracaoSemAssinatura", tipo = EnumTiposDeCampo.CHAR)
	private String hashEscrituracaoSemAssinatura;

	@Campo(nome = "hashEscrituracaoComAssinatura", tipo = EnumTiposDeCampo.CHAR)
	private String hashEscrituracaoComAssinatura;

	/**
	 * Kept as a nullable Long; it is not part of the array built by buscarAtributosDoObjeto, and
	 * neither are the two hash fields above.
	 */
	@Campo(nome = "tamanhoSemDadosControle", tipo = EnumTiposDeCampo.BIGINT)
	protected Long tamanhoSemDadosControle;

	@EnumPersistente
	private EnumXmlDescritorDadoAgregado enumXmlDescritorDadoAgregado;

	/**
	 * The queries file is resolved relative to ControleObterDescritor's class loader; if the
	 * resource is absent, getResource returns null and toString throws.
	 */
	@Override
	public String getCaminhoXmlQueries() {
		// URL.toString yields a URL form such as a file: or jar: address, not a plain file system
		// path.
		String caminho = ControleObterDescritor.class.getResource(XML_QUERIES_VALIDACAO).toString();
		return caminho;
	}

	/**
	 * Throws NullPointerException until setEnumXmlDescritorDadoAgregado has been called.
	 */
	@Override
	public DescritorEscrituracao getDescritor() {
		return enumXmlDescritorDadoAgregado.getDescritor();
	}

	/**
	 * Positions in this array are fixed: each value is matched to an attribute by its index, so
	 * keep the order. Null leiaute, estado and descriptor map to null, and a null
	 * tamanhoSemAssinatura is written as "0" rather than null.
	 */
	protected String[] buscarAtributosDoObjeto() {
		// Example: a tamanhoSemAssinatura of 1024L becomes "1024" by string concatenation, while
		// the two dates go through Formatador.dateParaString.
		return super.configurarAtributosDoObjeto(new String[] {
				this.leiaute == null ? null : String.valueOf(this.leiaute.getIdLeiaute()),
				this.cnpj,
				Formatador.dateParaString(this.dataFinal),
				Formatador.dateParaString(this.dataInicial),
				this.getEstado() == null ? null : this.getEstado().getDescricao(),
				this.enumXmlDescritorDadoAgregado == null ? null : String.valueOf(this.enumXmlDescritorDadoAgregado.getIdDescritor()),
				this.hashArquivoDisco,
				this.localizacaoArquivo,
				this.nomeBD,
				this.nomeContribuinte,
				this.tamanhoSemAssinatura == null ? "0" : this.tamanhoSemAssinatura + "" });
	}

	public String getHashEscrituracaoSemAssinatura() {
		return hashEscrituracaoSemAssinatura;
	}

	public void setHashEscrituracaoSemAssinatura(String hashEscrituracaoSemAssinatura) {
		this.hashEscrituracaoSemAssinatura = hashEscrituracaoSemAssinatura;
	}

	public String getHashEscrituracaoComAssinatura() {
		return hashEscrituracaoComAssinatura;
	}

	public void setHashEscrituracaoComAssinatura(String hashEscrituracaoComAssinatura) {
		this.hashEscrituracaoComAssinatura = hashEscrituracaoComAssinatura;
	}

	public Long getTamanhoSemDadosControle() {
		return tamanhoSemDadosControle;
	}

	public void setTamanhoSemDadosControle(Long tamanhoSemDadosControle) {
		this.tamanhoSemDadosControle = tamanhoSemDadosControle;
	}

	public EnumXmlDescritorDadoAgregado getEnumXmlDescritorDadoAgregado() {
		return enumXmlDescritorDadoAgregado;
	}

	/**
	 * Fires no property change event, unlike the base class setters, and getDescritor depends on
	 * it having been set.
	 */
	public void setEnumXmlDescritorDadoAgregado(EnumXmlDescritorDadoAgregado enumXmlDescritorDadoAgregado) {
		this.enumXmlDescritorDadoAgregado = enumXmlDescritorDadoAgregado;
	}

}
