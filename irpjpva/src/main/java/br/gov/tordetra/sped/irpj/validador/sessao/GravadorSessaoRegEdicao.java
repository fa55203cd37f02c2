/*
 * Stores a record in the session under "Registro" followed by its metadata id. A record with a
 * positive id is first reloaded through the registry DAO, and the reloaded copy is stored.
 * Otherwise the record object itself is stored. Any exception goes to the shared exception handler
 * instead of propagating.
 */
package br.gov.tordetra.sped.irpj.validador.sessao;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.nucleo.sessao.gravadorsessao.IGravadorSessao;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

import com.google.inject.Inject;

import java.util.Map;

public class GravadorSessaoRegEdicao implements IGravadorSessao {

	@Inject
	protected SessaoVep sessao;
	
	@Inject
	private IPersistencia persistencia;

	@Override
	public void gravarDadosNaSessao(Registro registro) {

		MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();
		Registro registroBd = null;

		try {
			// A null, zero or negative id skips the lookup, so the in-memory record is stored as
			// it was given.
			if (registro.getId() != null && registro.getId() > 0) {
				registroBd = persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistro, registro.getId());
				sessao.putObjetoNaSessao("Registro" + metadadosRegistro.getId(), registroBd);
			} else {
				sessao.putObjetoNaSessao("Registro" + metadadosRegistro.getId(),
						registro);
			}
		} catch (Exception e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}

	}

	@Override
	public void parametrizar(Map<String, Object> parametros) {
		
	}



}
