/*
 * Holds the control record written at the root of a backup copy: a format version id plus the
 * application version, JVM vendor and version, operating system name and creation time. The
 * one-argument constructor takes a snapshot of the running environment. The no-argument
 * constructor and the setters leave fields to be filled in one at a time, as when read back. Every
 * getter is marked as an XML attribute, so each property is written as an attribute of the
 * "copiaseguranca" element rather than as a child element.
 */
package br.gov.tordetra.sped.irpjpva.dominio.transferobject.copiaseguranca.v1;

import br.gov.tordetra.sped.irpjpva.infra.versao.VersaoAplicativo;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.Date;

/** Controle da cópia de segurança: versão do formato e ambiente que a gerou. */
@XmlRootElement(name = "copiaseguranca")
@XmlType(name = "CopiaSegurancaTransferObject", namespace = "br.gov.tordetra.copiaseguranca")
public class CopiaSegurancaTransferObject {

	private int idControleVersao;
	private String versaoPva;
	private String versaoJvm;
	private String so;
	private Date dataCriacao;

	/**
	 * Leaves every field at its default (0 or null); JAXB needs a no-argument constructor to build
	 * the object while reading XML.
	 */
	public CopiaSegurancaTransferObject() {
	}

	/**
	 * Only the version id comes from the caller; the other four values describe the machine and
	 * moment at which this object is built.
	 */
	public CopiaSegurancaTransferObject(int idControleVersao) {
		this.idControleVersao = idControleVersao;
		this.versaoPva = VersaoAplicativo.getVersaoProduto();
		this.so = System.getProperty("os.name");
		// The JVM text joins two system properties, e.g. "Vendor: <java.vendor> Version:
		// <java.version>".
		this.versaoJvm = String.format("Vendor: %s Version: %s", System.getProperty("java.vendor"), System.getProperty("java.version"));
		this.dataCriacao = new Date();
	}

	@XmlAttribute
	public int getIdControleVersao() {
		return idControleVersao;
	}

	public void setIdControleVersao(int idControleVersao) {
		this.idControleVersao = idControleVersao;
	}

	@XmlAttribute
	public String getVersaoPva() {
		return versaoPva;
	}

	public void setVersaoPva(String versaoPva) {
		this.versaoPva = versaoPva;
	}

	@XmlAttribute
	public String getVersaoJvm() {
		return versaoJvm;
	}

	public void setVersaoJvm(String versaoJvm) {
		this.versaoJvm = versaoJvm;
	}

	@XmlAttribute
	public String getSo() {
		return so;
	}

	public void setSo(String so) {
		this.so = so;
	}

	@XmlAttribute
	public Date getDataCriacao() {
		return dataCriacao;
	}

	public void setDataCriacao(Date dataCriacao) {
		this.dataCriacao = dataCriacao;
	}
}
