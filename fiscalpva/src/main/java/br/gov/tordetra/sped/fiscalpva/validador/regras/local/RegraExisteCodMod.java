/*
 * Flags records whose model code is 2D, 02 or 2E. validarRegistro first picks the field to read
 * from the record's metadata id, and parse then reads it. The same field name, kept in
 * nomeCampoCodMod, anchors the error built by getInconsistencia.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraExisteCodMod extends ValidadorAbstrato implements IValidadorAoLerRegistro{
		
	private String codMod;
    private String nomeCampoCodMod;


	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		// Must run before parse and getInconsistencia, which both read the field named here.
		this.nomeCampoCodMod = recuperaNomeCampoDeAcordoComRegistro(registro.getMetadadosRegistro().getId());
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);
		// Empty codes and any code outside the three listed pass. The comparison is exact and
		// case-sensitive, so "2d" does not match.
		if ( Campo.verificaVazio(codMod)|| (!codMod.equals("2D") && !codMod.equals("02") && !codMod.equals("2E"))){
			return inconsistencias;			
		}
		else {
			inconsistencias.add(getInconsistencia(registro));
		}	
		return inconsistencias;
	}
	
	private void parse(Registro registro) {
		codMod = registro.getCampo(this.nomeCampoCodMod).getValor();
	}
	
    @Override
    public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_EXISTE_COD_MOD_ECF.name();
		Campo campo = registro.getCampo(this.nomeCampoCodMod);
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
     }


    @Override
    public String[] getOutrosCamposMsg() {
    	String[] outrosCampos =  {};
        return outrosCampos;
    }
    
    /**
     * C181 maps to COD_MOD_SAIDA and C500 to COD_MOD_DOC_REF; every other id, including E313 and
     * E531, yields COD_MOD.
     */
    public String recuperaNomeCampoDeAcordoComRegistro(String registroId){
    	if(registroId.equals("C181"))
    		return "COD_MOD_SAIDA";
    	else if(registroId.equals("C500"))
    		return "COD_MOD_DOC_REF";
    	else if(registroId.equals("E313"))
    		return "COD_MOD";
    	else if(registroId.equals("E531"))
    		return "COD_MOD";
    	else
    		return "COD_MOD";
    }
	
}
