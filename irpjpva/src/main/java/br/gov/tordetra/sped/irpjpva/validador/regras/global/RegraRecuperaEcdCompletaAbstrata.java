/*
 * Holds the coverage test shared by the C040 rules. compreendePeriodo walks every record of the
 * given type, sorted by DT_INI and then DT_FIN, both ascending, and tells whether their ranges
 * leave any day of a window uncovered.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.bdembutido.querydinamica.ordenacao.EnumOrdenacaoConsulta;
import br.gov.tordetra.bdembutido.querydinamica.ordenacao.ParametrosOrdenacao;
import br.gov.tordetra.sped.irpjpva.validador.ValidadorAbstratoEcf;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraRecuperaEcdCompletaAbstrata extends ValidadorAbstratoEcf implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * dataIni works as a cursor on the first day not yet covered. A record starting after the
	 * cursor leaves a gap, so the walk ends with false. A record ending before the cursor is
	 * skipped. Otherwise the cursor moves to the day after the record ends. Example: for a window
	 * of day 1 to day 90 with records covering days 1–45 and 46–90, the cursor goes to day 46,
	 * then to day 91, which is past the window end, so the result is true. Running out of records
	 * first gives false.
	 */
	protected boolean compreendePeriodo(MetadadosRegistro metadadosRegistro, List<Inconsistencia> inconsistencias, IRegistroDAO registroDAO, String dataIni, String dataFin) throws ExcecaoAcessoPersistencia {
		IIteradorRegistro registros = registroDAO.selecionarTodos(metadadosRegistro, obterParametrosOrdenacao());
		for (Registro registro : registros) {
			String dataIniEcd = registro.getCampo("DT_INI").getValor();
			String dataFinEcd = registro.getCampo("DT_FIN").getValor();
				
			if (UtilData.data1MenorData2(dataIni, dataIniEcd)) {
				break;
			}
				
			if (UtilData.data1MenorData2(dataFinEcd, dataIni)) {
				continue;
			}
			dataIni = UtilData.adicionaDiasData(dataFinEcd, 1);
			if (UtilData.data1MaiorData2(dataIni, dataFin)) {
				registros.fechar();
				return true;
			}
		}
		registros.fechar();
		return false;
	}

	/**
	 * Both sort keys are ascending and DT_INI comes first. The walk above relies on records
	 * arriving in start order.
	 */
	private List<ParametrosOrdenacao> obterParametrosOrdenacao() {
		List<ParametrosOrdenacao> lst = new ArrayList<ParametrosOrdenacao>(2);

		for (String param : new String[]{"DT_INI","DT_FIN"}) {
			ParametrosOrdenacao ordenacao = new ParametrosOrdenacao();
			ordenacao.setOrdenacao(EnumOrdenacaoConsulta.ASCENDENTE);
			ordenacao.setParametroFuncaoOrdenacao(param);
			lst.add(ordenacao);
		}

		return lst;
	}

}
