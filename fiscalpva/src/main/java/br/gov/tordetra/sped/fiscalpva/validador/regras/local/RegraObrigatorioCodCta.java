/*
 * Reports COD_CTA as missing when it is blank, except under the session profile Perfil.C, where
 * the check is skipped. validarRegistro first copies the field into the codCta member through
 * parse. It then reads the profile from the session and, if needed, builds the error through
 * getInconsistencia.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.Perfil;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraObrigatorioCodCta extends ValidadorAbstrato implements
		IValidadorAoLerRegistro {
	private String campoCodCta = "COD_CTA";
	/**
	 * Holds the value from the last parse call. It is overwritten for each record and is read only
	 * within the same validarRegistro call.
	 */
	private String codCta;
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		parse(registro);
		
		Perfil perfil = (Perfil)sessao.getObjetoNaSessao(Perfil.class);
		
		// Example: profile C with a blank COD_CTA yields an empty list, while any other profile
		// with a blank COD_CTA yields one error.
		if(perfil == Perfil.C) return inconsistencias;
		else if(Campo.verificaVazio(codCta)) inconsistencias.add(getInconsistencia(registro));
		
		return inconsistencias;
	}
	
	private void parse(Registro registro) {
		codCta = registro.getCampo(campoCodCta).getValor();
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_COD_CTA.name();
		Campo campo = registro.getCampo(this.campoCodCta);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
