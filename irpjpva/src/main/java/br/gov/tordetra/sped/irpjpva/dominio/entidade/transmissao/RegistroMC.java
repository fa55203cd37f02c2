/*
 * Wraps one MC line and reads its fields through shared static field descriptors, exposing
 * content, CRC and size from the underlying Linha. eTipoValido checks the first two content bytes.
 * eCRCValido validates the line against the content of the record before it in the chain, which
 * ReciboEMulta passes as the RC content.
 */
package br.gov.tordetra.sped.irpjpva.dominio.entidade.transmissao;

import br.gov.tordetra.comum.dominio.entidade.transmissao.CampoRecibo;
import br.gov.tordetra.comum.dominio.entidade.transmissao.Linha;
import br.gov.tordetra.comum.dominio.entidade.transmissao.Registro;

public class RegistroMC implements Registro {
	
	private Linha _dados;
	
	/**
	 * Field descriptors are static and shared by every instance; each getter reads from the record
	 * passed to getValor. Widths are 2, 512 and 10, each later field built on the one before it.
	 */
	private static CampoRecibo _campoMC = new CampoRecibo(2);
	
    private static CampoRecibo _campoMensagem = new CampoRecibo(512, _campoMC);
    
    private static CampoRecibo _campoNroControle = new CampoRecibo(10, _campoMensagem);    
    
	public RegistroMC(Linha _dados) {
		super();
		this._dados = _dados;
	}
	
    @Override
    public boolean equals(Object outroObjeto) {
        if (this == outroObjeto)
            return true;
        if (outroObjeto == null)
            return false;
        if (getClass() != outroObjeto.getClass())
            return false;
        RegistroMC outro = (RegistroMC) outroObjeto;
        return _dados.equals(outro._dados);
    }

    /**
     * Constant hash keeps records that are equal by line data hashing alike.
     */
    @Override
    public int hashCode() {
        return 1;
    }

	public String getCampoMC() {
		return _campoMC.getValor(this).trim();
	}
	
	public String getCampoMensagem() {
		return _campoMensagem.getValor(this).trim();
	}
	
	public String getCampoNroControle() {
		return _campoNroControle.getValor(this).trim();
	}	
	
    public byte[] getConteudoCompleto() {
        return _dados.toArray();
    }

    public byte[] getConteudoSemCRC() {
        return _dados.obterRegistro();
    }
    
    public boolean eTipoValido() {
        // Compares the first two content bytes against fixed character constants; a line shorter
        // than two bytes throws ArrayIndexOutOfBoundsException.
        return getConteudoSemCRC()[0] == '\115' && getConteudoSemCRC()[1] == '\103';
    }
    
    public byte[] obterCRC() {
        return _dados.obterCrcEmArray();
    }
    
    public long getTamanho() {
        return _dados.obterTamanho();
    }
    
    public boolean eCRCValido(String linhaAnteriorSemCRC) {
        return _dados.validarRegistro(linhaAnteriorSemCRC);
    }	
	
}
