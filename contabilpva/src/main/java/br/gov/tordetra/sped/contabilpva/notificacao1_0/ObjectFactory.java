package br.gov.tordetra.sped.contabilpva.notificacao1_0;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the br.gov.tordetra.sped.contabilpva.notificacao1_0 package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * This single qualified name holds the namespace and local name of the root element. It must
     * match the XmlElementDecl on createDocSPEDContabil.
     */
    private final static QName _DocSPEDContabil_QNAME = new QName("http://www.sped.fazenda.gov.br/SPEDContabil/Notificacao", "docSPEDContabil");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: br.gov.tordetra.sped.contabilpva.notificacao1_0
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ConsideracoesAdicionaisType }
     * 
     */
    public ConsideracoesAdicionaisType createConsideracoesAdicionaisType() {
        return new ConsideracoesAdicionaisType();
    }

    /**
     * Create an instance of {@link ItensNotificacaoType }
     * 
     */
    public ItensNotificacaoType createItensNotificacaoType() {
        return new ItensNotificacaoType();
    }

    /**
     * Create an instance of {@link OutrosMotivosType }
     * 
     */
    public OutrosMotivosType createOutrosMotivosType() {
        return new OutrosMotivosType();
    }

    /**
     * Create an instance of {@link ItemNotificacaoType }
     * 
     */
    public ItemNotificacaoType createItemNotificacaoType() {
        return new ItemNotificacaoType();
    }

    /**
     * Create an instance of {@link NotificacaoType }
     * 
     */
    public NotificacaoType createNotificacaoType() {
        return new NotificacaoType();
    }

    /**
     * Create an instance of {@link IdEscrituracaoType }
     * 
     */
    public IdEscrituracaoType createIdEscrituracaoType() {
        return new IdEscrituracaoType();
    }

    /**
     * Create an instance of {@link DocumentoSPEDContabilType }
     * 
     */
    public DocumentoSPEDContabilType createDocumentoSPEDContabilType() {
        return new DocumentoSPEDContabilType();
    }

    /**
     * Create an instance of {@link DadosOutrosMotivosType }
     * 
     */
    public DadosOutrosMotivosType createDadosOutrosMotivosType() {
        return new DadosOutrosMotivosType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DocumentoSPEDContabilType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.sped.fazenda.gov.br/SPEDContabil/Notificacao", name = "docSPEDContabil")
    public JAXBElement<DocumentoSPEDContabilType> createDocSPEDContabil(DocumentoSPEDContabilType value) {
        // Wraps a value as the root element docSPEDContabil. The type has no XmlRootElement, so
        // marshalling it as a document needs this wrapper. The null scope makes the declaration
        // global. The value is not checked, so null is accepted.
        return new JAXBElement<>(_DocSPEDContabil_QNAME, DocumentoSPEDContabilType.class, null, value);
    }

}
