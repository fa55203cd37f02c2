/*
 * Checks each record as it is read: when IND_PROP is 1 or 2, COD_PART must be filled, otherwise
 * one inconsistency pointing at COD_PART is returned. parse copies both values into instance
 * fields before validarRegistro tests them, so those fields are overwritten on every call.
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

public class RegraIndProp extends ValidadorAbstrato implements IValidadorAoLerRegistro
{
	private String nomeCampoCorrespondente = "COD_PART";
	private String indProp;
	private String codPart;
	
	/**
	 * Set by parse when IND_PROP is blank and reset at the start of each parse, so one record's
	 * state does not carry into the next.
	 */
	private boolean temVazio = false;
	
	public List<Inconsistencia> validarRegistro(Registro registro) 
	{
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);
		
		// A blank IND_PROP yields no inconsistency and keeps the equals tests below from running
		// on that value.
		if(temVazio)
		{
			return inconsistencias;
		}
		
		// Only IND_PROP values 1 and 2 require a participant code; for example, IND_PROP 0 with an
		// empty COD_PART passes.
		if(!indProp.equals("1") && !indProp.equals("2"))
		{
			return inconsistencias;
		}
		
		if(Campo.verificaVazio(codPart))
		{
			inconsistencias.add(getInconsistencia(registro));
		}
		
		return inconsistencias;
	}
        
	private void parse(Registro registro) {
		temVazio = false;
		indProp = registro.getCampo("IND_PROP").getValor();
		codPart = registro.getCampo("COD_PART").getValor();
		
		if(Campo.verificaVazio(indProp)) temVazio = true;
	}
	
	public Inconsistencia getInconsistencia(Registro registro) 
	{
		final String idMsg = MensagensValidador.MSG_IND_PROP.name();
		// The error is attached to COD_PART, the field that must be filled, rather than to
		// IND_PROP.
		final Campo campo = registro.getCampo(this.nomeCampoCorrespondente);
		
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {"COD_PART"};
		return outrosCampos ;
	}
}
