package br.gov.tordetra.sped.contabilpva.requerimento3_0;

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
 * Informações e arquivos enviados
 * 
 * <p>
 * Classe Java de requerimentoType complex type.
 * 
 * <p>
 * O seguinte fragmento do esquema especifica o conteúdo esperado contido dentro
 * desta classe.
 * 
 * <pre>
 * &lt;complexType name="requerimentoType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="idArq" type="{http://www.sped.fazenda.gov.br/SPEDContabil/Requerimento}idArqType"/>
 *         &lt;element name="idEsc" type="{http://www.sped.fazenda.gov.br/SPEDContabil/Requerimento}idEscrituracaoType"/>
 *         &lt;element name="dadosRequerimento" type="{http://www.sped.fazenda.gov.br/SPEDContabil/Requerimento}dadosRequerimentoType"/>
 *       &lt;/sequence>
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *       &lt;attribute name="idDocArrec" type="{http://www.sped.fazenda.gov.br/SPEDContabil/Requerimento}noEmptyText" />
 *       &lt;attribute name="dataPagamento" type="{http://www.w3.org/2001/XMLSchema}date" />
 *       &lt;attribute name="autAces" use="required" type="{http://www.sped.fazenda.gov.br/SPEDContabil/Requerimento}noEmptyText" />
 *       &lt;attribute name="numRec" type="{http://www.sped.fazenda.gov.br/SPEDContabil/Requerimento}noEmptyText" />
 *       &lt;attribute name="hashSub" type="{http://www.sped.fazenda.gov.br/SPEDContabil/Requerimento}noEmptyText" />
 *       &lt;attribute name="versao" use="required" type="{http://www.sped.fazenda.gov.br/SPEDContabil/Requerimento}versaoType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "requerimentoType", propOrder = { "idArq", "idEsc",
	"dadosRequerimento" })
public class RequerimentoType3_0 {

    // propOrder fixes the output order as idArq, idEsc, dadosRequerimento. That order is the
    // schema sequence, so reordering these fields would produce XML that does not validate.
    @XmlElement(required = true)
    protected IdArqType3_0 idArq;
    @XmlElement(required = true)
    protected IdEscrituracaoType3_0 idEsc;
    @XmlElement(required = true)
    protected DadosRequerimentoType3_0 dadosRequerimento;
    // Bound as a plain String, not as xs:ID. JAXB therefore does not check that it is unique or
    // has the ID format.
    @XmlAttribute(required = true)
    protected String id;
    // The schema marks id as optional, but this annotation marks it required. Only versao and
    // autAces are required by the schema.
    @XmlAttribute(required = true)
    protected String versao;
    @XmlAttribute
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String idDocArrec;
    @XmlAttribute
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dataPagamento;
    // Unlike id and versao, this attribute is whitespace-collapsed on read.
    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String autAces;
    @XmlAttribute
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String numRec;
    @XmlAttribute
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String hashSub;
    
    // The dv attribute is not part of the schema fragment above. It is optional and omitted from
    // the output when null.
    @XmlAttribute(required = false)
    protected String dv;

    /**
     * Obtém o valor da propriedade idArq.
     * 
     * @return possible object is {@link IdArqType3_0 }
     * 
     */
    public IdArqType3_0 getIdArq() {
	return idArq;
    }

    /**
     * Define o valor da propriedade idArq.
     * 
     * @param value
     *            allowed object is {@link IdArqType3_0 }
     * 
     */
    public void setIdArq(IdArqType3_0 value) {
	this.idArq = value;
    }

    /**
     * Obtém o valor da propriedade idEsc.
     * 
     * @return possible object is {@link IdEscrituracaoType3_0 }
     * 
     */
    public IdEscrituracaoType3_0 getIdEsc() {
	return idEsc;
    }

    /**
     * Define o valor da propriedade idEsc.
     * 
     * @param value
     *            allowed object is {@link IdEscrituracaoType3_0 }
     * 
     */
    public void setIdEsc(IdEscrituracaoType3_0 value) {
	this.idEsc = value;
    }

    /**
     * Obtém o valor da propriedade dadosRequerimento.
     * 
     * @return possible object is {@link DadosRequerimentoType3_0 }
     * 
     */
    public DadosRequerimentoType3_0 getDadosRequerimento() {
	return dadosRequerimento;
    }

    /**
     * Define o valor da propriedade dadosRequerimento.
     * 
     * @param value
     *            allowed object is {@link DadosRequerimentoType3_0 }
     * 
     */
    public void setDadosRequerimento(DadosRequerimentoType3_0 value) {
	this.dadosRequerimento = value;
    }

    /**
     * Obtém o valor da propriedade id.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getId() {
    	// A null id is reported as "requerimento", so callers never get null from this getter. The
    	// field itself stays null, and marshalling reads the field directly because of FIELD
    	// access, so the attribute is still left out of the XML.
    	if (this.id == null) {
    		return "requerimento"; //$NON-NLS-1$
    	} else {
    		return id;
    	}
    	
    }

    /**
     * Define o valor da propriedade id.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setId(String value) {
	this.id = value;
    }

    /**
     * Obtém o valor da propriedade versao.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getVersao() {
	return versao;
    }

    /**
     * Define o valor da propriedade versao.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setVersao(String value) {
	this.versao = value;
    }

    /**
     * Obtém o valor da propriedade idDocArrec.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getIdDocArrec() {
	return idDocArrec;
    }

    /**
     * Define o valor da propriedade idDocArrec.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setIdDocArrec(String value) {
	this.idDocArrec = value;
    }

    /**
     * Obtém o valor da propriedade dataPagamento.
     * 
     * @return possible object is {@link XMLGregorianCalendar }
     * 
     */
    public XMLGregorianCalendar getDataPagamento() {
	return dataPagamento;
    }

    /**
     * Define o valor da propriedade dataPagamento.
     * 
     * @param dataPagamento
     *            allowed object is {@link XMLGregorianCalendar }
     * 
     */
    public void setDataPagamento(XMLGregorianCalendar dataPagamento) {
	this.dataPagamento = dataPagamento;
    }

    /**
     * Obtém o valor da propriedade autAces.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getAutAces() {
	return autAces;
    }

    /**
     * Define o valor da propriedade autAces.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setAutAces(String value) {
	this.autAces = value;
    }

    /**
     * Obtém o valor da propriedade numRec.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getNumRec() {
	return numRec;
    }

    /**
     * Define o valor da propriedade numRec.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setNumRec(String value) {
	this.numRec = value;
    }

    /**
     * Obtém o valor da propriedade hashSub.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getHashSub() {
	return hashSub;
    }

    /**
     * Define o valor da propriedade hashSub.
     * 
     * @param value
     *            allowed object is {@link String }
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
