/*
 * Pairs a Registro with five boolean flags, all set once by the constructor and read back through
 * getters. There are no setters, so each flag keeps its constructor value for the object's
 * lifetime.
 */
package br.gov.tordetra.sped.contabilpva.validador.constante;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

public class Estabelecimento {
	
	private Registro registro;
	private boolean possuiCodInf;
	private boolean possuiCodItem;
	private boolean possuiCodNat;
	private boolean possuiCodPart;	
	private boolean possuiUnid;
	
	/**
	 * Flags are bound by position in the order CodInf, CodItem, CodNat, CodPart, Unid, so swapping
	 * two boolean arguments still compiles.
	 */
	public Estabelecimento(Registro registro, boolean possuiCodInf, boolean possuiCodItem, boolean possuiCodNat, boolean possuiCodPart, boolean possuiUnid) {
		super();
		this.registro = registro;
		this.possuiCodInf = possuiCodInf;
		this.possuiCodItem = possuiCodItem;
		this.possuiCodNat = possuiCodNat;
		this.possuiCodPart = possuiCodPart;		
		this.possuiUnid = possuiUnid;
	}

	public Registro getRegistro() {
		return registro;
	}	
	
	public boolean possuiCodInf() {
		return possuiCodInf;
	}

	public boolean possuiCodItem() {
		return possuiCodItem;
	}

	public boolean possuiCodNat() {
		return possuiCodNat;
	}

	public boolean possuiCodPart() {
		return possuiCodPart;
	}
	
	public boolean possuiUnid() {
		return possuiUnid;
	}

}
