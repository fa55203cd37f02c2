/*
 * Checks the reduction and exemption rule after all records are read, producing at most two
 * errors. When Registro0020 has IND_LUC_EXP or IND_RED_ISEN set to "S", it counts records of the
 * validated type whose IND_ATIV is "01" to "08", and any such record ends the check. Otherwise it
 * tests for N630 records with CODIGO "17" and VALOR above "0". It then runs the
 * REGRA_REDUCAO_ISENCAO_REDUCAO query on the parent type. For each test that finds something, it
 * adds an error on the first parent record.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraReducaoIsencaoReducao extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(final MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// This list stays empty, so the query below runs with no parameters.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		final IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			Registro registro0020 = (Registro) sessao.getObjetoNaSessao("Registro0020");
			String indLucExp = registro0020.getCampo("IND_LUC_EXP").getValor();
			String indRedIsen = registro0020.getCampo("IND_RED_ISEN").getValor();

			// Null flag values count as not "S". With neither flag set, the rule reports nothing.
			if ( ! "S".equals(indLucExp) && ! "S".equals(indRedIsen) ) {
				return inconsistencias;
			}

			List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
			FiltroCampoValorComparador filtro = new FiltroCampoValorComparador("IND_ATIV", "01", EnumComparadores.IGUAL);
			filtros.add(filtro);
			
			// One filter object is reused: setValor changes the entry already held in filtros, so
			// each following count uses the new IND_ATIV value. Example: counts of 0, 2 and then
			// six zeros sum to 2, and the method returns with no errors.
			long qtd = registroDAO.selecionarQuantidade(metadadosRegistro, filtros);
			filtro.setValor("02");
			qtd = qtd + registroDAO.selecionarQuantidade(metadadosRegistro, filtros);
			filtro.setValor("03");
			qtd = qtd + registroDAO.selecionarQuantidade(metadadosRegistro, filtros);
			filtro.setValor("04");
			qtd = qtd + registroDAO.selecionarQuantidade(metadadosRegistro, filtros);
			filtro.setValor("05");
			qtd = qtd + registroDAO.selecionarQuantidade(metadadosRegistro, filtros);
			filtro.setValor("06");
			qtd = qtd + registroDAO.selecionarQuantidade(metadadosRegistro, filtros);
			filtro.setValor("07");
			qtd = qtd + registroDAO.selecionarQuantidade(metadadosRegistro, filtros);
			filtro.setValor("08");
			qtd = qtd + registroDAO.selecionarQuantidade(metadadosRegistro, filtros);
			
			if ( qtd != 0 ) {
				return inconsistencias;
			}

			// A new list is built so the IND_ATIV filter does not carry into the N630 count, and
			// both filters added here must match.
			filtros = new ArrayList<FiltroCampoValorComparador>();
			filtro = new FiltroCampoValorComparador("CODIGO", "17", EnumComparadores.IGUAL);
			filtros.add(filtro);
			filtro = new FiltroCampoValorComparador("VALOR", "0", EnumComparadores.MAIOR);
			filtros.add(filtro);
			qtd = registroDAO.selecionarQuantidade(descritor.getMetadadosRegistro("N630"), filtros);
			if ( qtd > 0 ) {
				// The error goes on the first record of the parent type, selected with an empty
				// filter list.
				Registro registro = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro.getMetadadosRegistroPai(), new ArrayList<FiltroCampoValorComparador>());
				inconsistencias.add( getInconsistencia(registro) );
			}

			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro.getMetadadosRegistroPai(), EnumQueries.REGRA_REDUCAO_ISENCAO_REDUCAO.toString(), parametros );
			// Only whether the query returns any row matters, since its rows are not read. This
			// can add a second error on the same first parent record.
			if ( registros.hasNext() ) {
				Registro registro = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro.getMetadadosRegistroPai(), new ArrayList<FiltroCampoValorComparador>());
				inconsistencias.add( getInconsistencia(registro) );
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REDUCAO_ISENCAO_REDUCAO.name();
		// The error is built by getErroPai from the record and "X280", with no message parameters.
		return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registro, "X280");
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
