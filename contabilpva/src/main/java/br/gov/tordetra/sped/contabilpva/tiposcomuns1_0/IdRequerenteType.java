/*
 * Describes one requester through three required XML attributes, cpf, nome and cargo, which JAXB
 * reads and writes through the fields; the accessors simply store and return them.
 */
package br.gov.tordetra.sped.contabilpva.tiposcomuns1_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.math.BigInteger;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "idRequerenteType")
public class IdRequerenteType {

    /**
     * cpf is held as a BigInteger, a number, so leading zeros in the attribute text are lost on
     * unmarshal and are not written back on marshal.
     */
    @XmlAttribute(required = true)
    protected BigInteger cpf;
    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String nome;
    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String cargo;

    public BigInteger getCpf() {
        return cpf;
    }

    public void setCpf(BigInteger value) {
        this.cpf = value;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String value) {
        this.nome = value;
    }

    public String getCargo() {
        return cargo;
    }

    public void setCargo(String value) {
        this.cargo = value;
    }

}
