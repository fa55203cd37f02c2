package br.gov.tordetra.sped.contabilpva.requerimento1_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * propOrder fixes the order of the child elements as idArq, idEsc, dadosRequerimento. Attributes
 * are not affected by it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "requerimentoType", propOrder = { "idArq", "idEsc", "dadosRequerimento" })
public class RequerimentoType1_0 {

	// Required child element. Marshalling a null here writes nothing and gives no error, so the
	// output is invalid against the schema.
	@XmlElement(required = true)
	protected IdArqType1_0 idArq;
	@XmlElement(required = true)
	protected IdEscrituracaoType1_0 idEsc;
	@XmlElement(required = true)
	protected DadosRequerimentoType1_0 dadosRequerimento;
	// Required attribute with no adapter, so whitespace is kept as it is. The getter does not
	// reflect the field, because a null field reads back as "requerimento".
	@XmlAttribute(required = true)
	protected String id;
	// Required attribute with no adapter, so surrounding whitespace survives unmarshalling.
	@XmlAttribute(required = true)
	protected String versao;
	@XmlAttribute
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String idDocArrec;
	// Optional xs:date attribute.
	@XmlAttribute
	@XmlSchemaType(name = "date")
	protected XMLGregorianCalendar dataPagamento;
	// Required attribute with whitespace collapsed.
	@XmlAttribute(required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String autAces;
	@XmlAttribute
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String numRec;
	@XmlAttribute
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String hashSub;

	// Optional attribute. Unlike most string attributes here it has no whitespace adapter.
	@XmlAttribute(required = false)
	protected String dv;
	
	/**
	 * Obtém o valor da propriedade idArq.
	 * 
	 * @return
	 *         possible object is
	 *         {@link IdArqType1_0 }
	 *         
	 */
	public IdArqType1_0 getIdArq() {
		return idArq;
	}

	/**
	 * Define o valor da propriedade idArq.
	 * 
	 * @param value
	 *            allowed object is
	 *            {@link IdArqType1_0 }
	 *            
	 */
	public void setIdArq(IdArqType1_0 value) {
		this.idArq = value;
	}

	/**
	 * Obtém o valor da propriedade idEsc.
	 * 
	 * @return
	 *         possible object is
	 *         {@link IdEscrituracaoType1_0 }
	 *         
	 */
	public IdEscrituracaoType1_0 getIdEsc() {
		return idEsc;
	}

	/**
	 * Define o valor da propriedade idEsc.
	 * 
	 * @param value
	 *            allowed object is
	 *            {@link IdEscrituracaoType1_0 }
	 *            
	 */
	public void setIdEsc(IdEscrituracaoType1_0 value) {
		this.idEsc = value;
	}

	/**
	 * Obtém o valor da propriedade dadosRequerimento.
	 * 
	 * @return
	 *         possible object is
	 *         {@link DadosRequerimentoType1_0 }
	 *         
	 */
	public DadosRequerimentoType1_0 getDadosRequerimento() {
		return dadosRequerimento;
	}

	/**
	 * Define o valor da propriedade dadosRequerimento.
	 * 
	 * @param value
	 *            allowed object is
	 *            {@link DadosRequerimentoType1_0 }
	 *            
	 */
	public void setDadosRequerimento(DadosRequerimentoType1_0 value) {
		this.dadosRequerimento = value;
	}

	/**
	 * Obtém o valor da propriedade id.
	 * 
	 * @return
	 *         possible object is
	 *         {@link String }
	 *         
	 */
	public String getId() {
		// Falls back to "requerimento" when no id was set or read. The field itself stays null, so
		// marshalling, which uses the fields, leaves the attribute out.
		if (id == null) {
			return "requerimento";
		} else {
			return id;
		}
	}

	/**
	 * Define o valor da propriedade id.
	 * 
	 * @param value
	 *            allowed object is
	 *            {@link String }
	 *            
	 */
	public void setId(String value) {
		this.id = value;
	}

	/**
	 * Obtém o valor da propriedade versao.
	 * 
	 * @return
	 *         possible object is
	 *         {@link String }
	 *         
	 */
	public String getVersao() {
		return versao;
	}

	/**
	 * Define o valor da propriedade versao.
	 * 
	 * @param value
	 *            allowed object is
	 *            {@link String }
	 *            
	 */
	public void setVersao(String value) {
		this.versao = value;
	}

	/**
	 * Obtém o valor da propriedade idDocArrec.
	 * 
	 * @return
	 *         possible object is
	 *         {@link String }
	 *         
	 */
	public String getIdDocArrec() {
		return idDocArrec;
	}

	/**
	 * Define o valor da propriedade idDocArrec.
	 * 
	 * @param value
	 *            allowed object is
	 *            {@link String }
	 *            
	 */
	public void setIdDocArrec(String value) {
		this.idDocArrec = value;
	}

	/**
	 * Obtém o valor da propriedade dataPagamento.
	 * 
	 * @return
	 *         possible object is
	 *         {@link XMLGregorianCalendar }
	 *         
	 */
	public XMLGregorianCalendar getDataPagamento() {
		return dataPagamento;
	}

	/**
	 * Define o valor da propriedade dataPagamento.
	 * 
	 * @param value
	 *            allowed object is
	 *            {@link XMLGregorianCalendar }
	 *            
	 */
	public void setDataPagamento(XMLGregorianCalendar value) {
		this.dataPagamento = value;
	}

	/**
	 * Obtém o valor da propriedade autAces.
	 * 
	 * @return
	 *         possible object is
	 *         {@link String }
	 *         
	 */
	public String getAutAces() {
		return autAces;
	}

	/**
	 * Define o valor da propriedade autAces.
	 * 
	 * @param value
	 *            allowed object is
	 *            {@link String }
	 *            
	 */
	public void setAutAces(String value) {
		this.autAces = value;
	}

	/**
	 * Obtém o valor da propriedade numRec.
	 * 
	 * @return
	 *         possible object is
	 *         {@link String }
	 *         
	 */
	public String getNumRec() {
		return numRec;
	}

	/**
	 * Define o valor da propriedade numRec.
	 * 
	 * @param value
	 *            allowed object is
	 *            {@link String }
	 *            
	 */
	public void setNumRec(String value) {
		this.numRec = value;
	}

	/**
	 * Obtém o valor da propriedade hashSub.
	 * 
	 * @return
	 *         possible object is
	 *         {@link String }
	 *         
	 */
	public String getHashSub() {
		return hashSub;
	}

	/**
	 * Define o valor da propriedade hashSub.
	 * 
	 * @param value
	 *            allowed object is
	 *            {@link String }
	 *            
	 */
	public void setHashSub(String value) {
		this.hashSub = value;
	}
	
	public String getDv() {
		return dv;
	}

	public void setDv(String dv) {
		this.dv = dv;
	}

}
