/*
 * Carries the result of a transmission as a list of server validation messages plus a situation
 * value, with helpers that sort the messages by EnumTipoErro. isSomenteAvisos and getAvisos both
 * iterate the same erros list and read each entry's tipo.
 */
package br.gov.tordetra.sped.contabilpva.dominio.transferobject.transmissao.v1;

import br.gov.tordetra.comum.dominio.entidade.ResultadoProcessamento;
import br.gov.tordetra.comum.dominio.transferobject.transmissao.v1.EnumTipoErro;
import br.gov.tordetra.comum.dominio.transferobject.transmissao.v1.ErroValidacaoServer;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumSituacaoTransmissao;

import java.util.ArrayList;
import java.util.List;

/**
 * Contém as informações sobre o resultado da transmissão da escrituração.
 * 
 */
public class ResultadoTransmissao extends ResultadoProcessamento {
    
	private List<ErroValidacaoServer> erros;
    private EnumSituacaoTransmissao situacao;
    
	public ResultadoTransmissao() {
        super();
        erros = new ArrayList<ErroValidacaoServer>();
	}
	
	/**
	 * Stores the given list reference as erros; situacao stays null until setSituacao is called.
	 */
	public ResultadoTransmissao(List<ErroValidacaoServer> erros) {
		this.erros = erros;
	}
	
	public EnumSituacaoTransmissao getSituacao() {
        return situacao;
    }

    public void setSituacao(EnumSituacaoTransmissao situacao) {
        this.situacao = situacao;
    }
	
	/**
	 * Indica se o resultado da transmissão possui somente avisos.
	 * 
	 * @return
	 */
	public boolean isSomenteAvisos() {
	    
	    // Starts true, so an empty list counts as only warnings; the first ERRO entry sets it
	    // false and ends the scan. Example: with [AVISO, ERRO], it turns false on the second
	    // entry.
	    boolean retorno = true;
	    
		for(ErroValidacaoServer e : erros) {
		
			if( e.getTipo().equals(EnumTipoErro.ERRO) ) {
			    retorno = false;
				break;
			}
		}
		
		return retorno;
	}

	public List<ErroValidacaoServer> getErros() {
		return erros;
	}

	public void setErros(List<ErroValidacaoServer> erros) {
		this.erros = erros;
	}
	
	public List<ErroValidacaoServer> getAvisos() {
		// Each call builds a new list, so adding to or removing from it leaves erros unchanged;
		// entries of any type other than AVISO are skipped.
		List<ErroValidacaoServer> avisos = new ArrayList<ErroValidacaoServer>();
		for(ErroValidacaoServer e : erros) {
			if( e.getTipo().equals(EnumTipoErro.AVISO) ) {
				avisos.add(e);
			}
		}
		return avisos;
	}

	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ResultadoTransmissao [erros=");
		// Only the message list is printed; situacao does not appear in the text.
		builder.append(erros);
		builder.append("]");
		return builder.toString();
	}
}
