/*
 * Tracks consecutive records in the session. RegQ100 holds the current record, RegQ100Anterior the
 * one before it, and PrimRegQ100 tells whether the current one is the first seen.
 */
package br.gov.tordetra.sped.irpj.validador.sessao;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.nucleo.sessao.gravadorsessao.IGravadorSessao;

import com.google.inject.Inject;

import java.util.Map;

public class SessaoQ100 implements IGravadorSessao {

	@Inject
	protected SessaoVep sessao;

	@Override
	public void gravarDadosNaSessao(Registro registro) {
		// For records A then B: the call for A sets Anterior=A, RegQ100=A and Prim=true; the call
		// for B moves A into Anterior, then sets RegQ100=B and Prim=false.
		if (sessao.getObjetoNaSessao("RegQ100Anterior") == null) {
			sessao.putObjetoNaSessao("PrimRegQ100", Boolean.TRUE);
			sessao.putObjetoNaSessao("RegQ100Anterior", registro);
		} else {
			sessao.putObjetoNaSessao("PrimRegQ100", Boolean.FALSE);
			sessao.putObjetoNaSessao("RegQ100Anterior", sessao
					.getObjetoNaSessao("RegQ100"));
		}

		sessao.putObjetoNaSessao("RegQ100", registro);
	}

	@Override
	public void parametrizar(Map<String, Object> parametros) {
		
	}

}
