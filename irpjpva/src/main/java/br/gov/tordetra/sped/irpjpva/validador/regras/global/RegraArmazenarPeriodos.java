/*
 * Collects the period value of every stored record of a period-defining record type and keeps the
 * list in the session under LISTA_PERIODOS for later rules. It never reports an inconsistency.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.tradutor.LeitorColunas;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraArmazenarPeriodos extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
 
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		if (LeitorColunas.getSingleton().isRegDefinePeriodo(metadadosRegistro)) {
			IIteradorRegistro registros = persistencia.getRegistroDAO().selecionarTodos(metadadosRegistro);


			// PER_APUR is preferred and MES is the fallback; the record type must have one of
			// them.
			MetadadosCampo metadadosCampo = metadadosRegistro.getMetadadosCampo("PER_APUR");
			if (metadadosCampo == null) {
				metadadosCampo = metadadosRegistro.getMetadadosCampo("MES");
			}
			List<String> periodos = new ArrayList<String>();
			for (Registro registro : registros) {
				// Values are stored in iteration order, and duplicates and empty values are kept
				// as they are.
				periodos.add(registro.getCampo(metadadosCampo.getId()).getValor());
			}
			registros.fechar();
			sessao.putObjetoNaSessao("LISTA_PERIODOS", periodos);
		}

		// Record types that do not define a period fall through to here without touching the
		// session.
		return new ArrayList<Inconsistencia>();
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
