/*
 * Enforces that a filled HASH_DOC_REF excludes the other reference-document fields. parse copies
 * HASH_DOC_REF, SER_DOC_REF, NUM_DOC_REF and MES_DOC_REF into public fields. validarRegistro then
 * reports one error, attached to HASH_DOC_REF, when the hash is present and any of the other three
 * is filled.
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

public class RegraExclusivoDadosDocRef extends ValidadorAbstrato implements IValidadorAoLerRegistro{
	
	private String campoCorrespondente = "HASH_DOC_REF";

	public String hashDocRef;
	public String serDocRef;
	public String numDocRef;
	public String mesDocRef;
	
	
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		parse(registro);
		// An empty hash passes regardless of the other fields. With a hash present, all three
		// others must be empty, so a hash plus only MES_DOC_REF still fails.
		if(!Campo.verificaVazio(hashDocRef)){
			if (Campo.verificaVazio(serDocRef) && Campo.verificaVazio(numDocRef) && Campo.verificaVazio(mesDocRef)){
				return inconsistencias;
			}
			else {
				inconsistencias.add(getInconsistencia(registro));
			}
		}
		return inconsistencias;
	}
	
	private void parse(Registro registro) {
		hashDocRef = registro.getCampo("HASH_DOC_REF").getValor();
		serDocRef = registro.getCampo("SER_DOC_REF").getValor();
		numDocRef = registro.getCampo("NUM_DOC_REF").getValor();
		mesDocRef = registro.getCampo("MES_DOC_REF").getValor();
	}
	
    @Override
    public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_EXCLUSIVO_DADOS_DOC_REF.name();
		Campo campo = registro.getCampo(campoCorrespondente);
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
     }


    @Override
    public String[] getOutrosCamposMsg() {
        // No extra fields are named for the message, and null is returned rather than an empty
        // array.
        return null;
    }
	
}
