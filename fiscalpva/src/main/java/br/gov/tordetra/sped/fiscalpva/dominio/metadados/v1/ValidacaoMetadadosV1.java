/*
 * JAXB-bound validation metadata. Its attributes are versao, the pre-validation return code and
 * message, and the PVA version; wrapped lists of external tables and OIEs and a descriptor element
 * follow. obterXmlString marshals an instance to a string, and the static obterObjeto parses such
 * a string back, so the two methods round-trip the object. Both build a new JAXBContext on each
 * call and wrap any failure in ExcecaoSistemaNaoChecada. EscrituracaoMetadadosTransmissaoV1 also
 * embeds it as its metadadosValidacao child.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.metadados.v1;

import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoSistemaNaoChecada;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "metadadosValidacao")
@XmlType(namespace = "br.gov.tordetra.sped.fiscalpva", name = "ValidacaoMetadadosV1")
public class ValidacaoMetadadosV1
{

    /**
     * A primitive int, so the versao attribute is always written, and an absent one reads back as
     * 0.
     */
    private int versao;

    private String codigoRetornoPreValidacao;

    private String mensagemRetornoPreValidacao;

    //É usado para saber qual a versão do PVA utilizado
    private String versaoPva;

    /**
     * Starts as an empty list so callers can add entries without a null check; calling the setter
     * with null replaces it, and the getter then returns null.
     */
    private Collection<TabelaExternaMetadosV1> tabelasExternas = new ArrayList<TabelaExternaMetadosV1>();

    private Collection<OieMetadadosV1> oies = new ArrayList<OieMetadadosV1>();

    private DescritorEscrituracaoMetadadosV1 descritorEscrituracao;

    @XmlAttribute
    public int getVersao()
    {
        return versao;
    }

    public void setVersao(int versao)
    {
        this.versao = versao;
    }

    @XmlAttribute
    public String getCodigoRetornoPreValidacao()
    {
        return codigoRetornoPreValidacao;
    }

    public void setCodigoRetornoPreValidacao(String codigoRetornoPreValidacao)
    {
        this.codigoRetornoPreValidacao = codigoRetornoPreValidacao;
    }

    @XmlAttribute
    public String getMensagemRetornoPreValidacao()
    {
        return mensagemRetornoPreValidacao;
    }

    public void setMensagemRetornoPreValidacao(String mensagemRetornoPreValidacao)
    {
        this.mensagemRetornoPreValidacao = mensagemRetornoPreValidacao;
    }

    @XmlAttribute
    public String getVersaoPva()
    {
        return versaoPva;
    }

    public void setVersaoPva(String versaoPva)
    {
        this.versaoPva = versaoPva;
    }

    /**
     * The wrapper gives a tabelasExternas element around each tabelaExterna; an empty list still
     * writes the empty wrapper, while a null list leaves it out.
     */
    @XmlElement(name = "tabelaExterna")
    @XmlElementWrapper(name = "tabelasExternas")
    public Collection<TabelaExternaMetadosV1> getTabelasExternas()
    {
        return tabelasExternas;
    }

    public void setTabelasExternas(Collection<TabelaExternaMetadosV1> tabelasExternas)
    {
        this.tabelasExternas = tabelasExternas;
    }

    @XmlElementWrapper(name = "oies")
    @XmlElement(name = "oie")
    public Collection<OieMetadadosV1> getOies()
    {
        return oies;
    }

    public void setOies(Collection<OieMetadadosV1> oies)
    {
        this.oies = oies;
    }

    @XmlElement(name = "descritorEscrituracao")
    public DescritorEscrituracaoMetadadosV1 getDescritorEscrituracao()
    {
        return descritorEscrituracao;
    }

    public void setDescritorEscrituracao(DescritorEscrituracaoMetadadosV1 descritorEscrituracao)
    {
        this.descritorEscrituracao = descritorEscrituracao;
    }

    public String obterXmlString()
    {

        try
        {
            JAXBContext jContext = JAXBContext.newInstance(ValidacaoMetadadosV1.class);

            Marshaller marshaller = jContext.createMarshaller();
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // Marshals this object as its own metadadosValidacao root element, which the
            // XmlRootElement annotation on the class allows.
            marshaller.marshal(this, outputStream);
            // Decoding uses UTF-8, matching the marshaller's default output encoding.
            return new String(outputStream.toByteArray(), "UTF-8");
        }
        catch (Exception e)
        {
            // Any failure, JAXB errors included, surfaces as an unchecked ExcecaoSistemaNaoChecada
            // with the original exception as cause.
            throw new ExcecaoSistemaNaoChecada("Erro ao serializar dados da validação", e);
        }
    }

    /**
     * A null xml throws NullPointerException inside the try, so it too comes back wrapped in
     * ExcecaoSistemaNaoChecada.
     */
    public static ValidacaoMetadadosV1 obterObjeto(String xml)
    {
        try
        {
            JAXBContext jaxbContext = JAXBContext.newInstance(ValidacaoMetadadosV1.class);
            // Encodes with UTF-8. The parser then reads the encoding declared in the XML, which
            // is UTF-8 for text from obterXmlString.
            ByteArrayInputStream inputStream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            Unmarshaller umaUnmarshaller = jaxbContext.createUnmarshaller();
            // The context knows only this class, so a document with any other root fails inside
            // unmarshal and is wrapped below, before the cast is reached.
            ValidacaoMetadadosV1 metadados = (ValidacaoMetadadosV1) umaUnmarshaller.unmarshal(inputStream);
            return metadados;
        }
        catch (Exception e)
        {
            throw new ExcecaoSistemaNaoChecada("Erro ao deserializar dados da validação", e);
        }

    }
}
