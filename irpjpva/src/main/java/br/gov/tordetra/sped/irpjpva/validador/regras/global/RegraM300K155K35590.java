/*
 * Runs one fixed query only when the DT_INI of the Registro0000 record kept in the session falls
 * in 2026 or later, and reports each returned row as an error on its VALOR column. Registro0000
 * must already be in the session before this rule runs, because its start date decides whether the
 * query runs at all. The error carries no message parameters, and a persistence failure is printed
 * rather than passed on.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;

public class RegraM300K155K35590 extends RegraGlobal {
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		// The cast assumes the session entry is a Registro; the rest of the method depends on
		// reading DT_INI from it.
		Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		
		String dtIni = reg0000.getCampo("DT_INI").getValor();
		
		// For example, a DT_INI in 2025 gives ano 2025, so the branch below is skipped and an
		// empty list is returned without running any query.
		int ano = UtilData.pegaAno(dtIni);
		
		if (ano >= 2026) {
			// The query gets no named parameters; the list is empty and is passed only because
			// executarPesquisa takes one.
			List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
			IRegistroDAO registroDAO = persistencia.getRegistroDAO();	
			try {
				IIteradorRegistro registros;
		
				registros = registroDAO.executarPesquisa(metadadosRegistro,
						EnumQueries.REGRA_M300_K155_K355_90.toString(), parametros);
				// Each returned row adds one error, so a query with no rows gives an empty list
				// even from 2026 on.
				for (Registro registro : registros) { 
					inconsistencias.add(getInconsistencia(registro));
				}
				registros.fechar();
			} catch (ExcecaoAcessoPersistencia e) {
				// On a persistence failure the trace is printed and the errors gathered before it
				// are returned.
				e.printStackTrace();
			}
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_M300_K155_K355_90.name();
		Campo campo = registro.getCampo("VALOR");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}
}
