/*
 * Keeps in the session, under RegPerApur, the latest record whose metadata has a "defineperiodo"
 * entry among its extra settings. The key is cleared when a record whose metadata id ends in 001
 * arrives.
 */
package br.gov.tordetra.sped.irpj.validador.sessao;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.nucleo.sessao.gravadorsessao.IGravadorSessao;

import com.google.inject.Inject;

import java.util.Map;

public class SessaoRegPerApur implements IGravadorSessao {

	@Inject
	protected SessaoVep sessao;

	@Override
	public void gravarDadosNaSessao(Registro registro) {
        MetadadosRegistro metadados = registro.getMetadadosRegistro();
        // When getOutros is null the record cannot set the key. The entry is cast to String[], but
        // only whether it is present matters.
        String[] definePeriodo = (String[]) (metadados.getOutros() != null ? metadados.getOutros()
                .get("defineperiodo") : null);
        if (definePeriodo != null) {
            sessao.putObjetoNaSessao("RegPerApur", registro);
        }
        // This check runs after the one above, so a record that matches both leaves the key null.
        if (metadados.getId().endsWith("001")) {
            sessao.putObjetoNaSessao("RegPerApur", null);
        }
    }

	@Override
	public void parametrizar(Map<String, Object> parametros) {		
	}

}
