/*
 * Applies the same 0020 flag test and IND_ATIV code sum as the filter-based variant, but takes the
 * N630 and P300 counts from the named query REGRA_REDUCAO_CODIGO_VALOR, given REG, CODIGO and
 * VALOR parameters. It reads the count from the first field of each returned row and reports at
 * most one error, on the first parent record, with the MSG_REDUCAO_ISENCAO_REDUCAO_V2 id.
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

public class RegraReducaoIsencaoReducaoV3 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	/**
	 * Quando o Registro 0020 informa IND_LUC_EXP = S ou IND_RED_ISEN = S, aponta erro se nao houver registro com IND_ATIV
	 * nos codigos listados e a consulta REGRA_REDUCAO_CODIGO_VALOR encontrar N630 com CODIGO 17 ou P300 com CODIGO 8.
	 */
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			
			// Se IND_LUC_EXP de 0020 possuir valor igual a S ou IND_RED_ISEN de 0020 possuir valor igual a S
			Registro registro0020 = (Registro)sessao.getObjetoNaSessao("Registro0020");
			String indLucExp = registro0020.getCampo("IND_LUC_EXP").getValor();
			String indRedIsen = registro0020.getCampo("IND_RED_ISEN").getValor();
			
			// Constant-first equals treats null flag values as not S. In that case no query runs.
			if("S".equals(indLucExp) || "S".equals(indRedIsen)) {
				
				List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
				// The list holds a reference to this filter, so each setValor below swaps the code
				// used by the next count.
				FiltroCampoValorComparador filtro = new FiltroCampoValorComparador("IND_ATIV", "01", EnumComparadores.IGUAL);
				filtros.add(filtro);
				
				// soma os registros de cada codigo de IND_ATIV considerado
				long quantidadeX280NasCondicoes = registroDAO.selecionarQuantidade(metadadosRegistro, filtros);
				// The codes summed are 01 to 08, 10 and 99. For example, three "99" records and
				// nothing else give 3, which prevents the error.
				filtro.setValor("02");
				quantidadeX280NasCondicoes += registroDAO.selecionarQuantidade(metadadosRegistro, filtros);
				filtro.setValor("03");
				quantidadeX280NasCondicoes += registroDAO.selecionarQuantidade(metadadosRegistro, filtros);
				filtro.setValor("04");
				quantidadeX280NasCondicoes += registroDAO.selecionarQuantidade(metadadosRegistro, filtros);
				filtro.setValor("05");
				quantidadeX280NasCondicoes += registroDAO.selecionarQuantidade(metadadosRegistro, filtros);
				filtro.setValor("06");
				quantidadeX280NasCondicoes += registroDAO.selecionarQuantidade(metadadosRegistro, filtros);
				filtro.setValor("07");
				quantidadeX280NasCondicoes += registroDAO.selecionarQuantidade(metadadosRegistro, filtros);
				filtro.setValor("08");
				quantidadeX280NasCondicoes += registroDAO.selecionarQuantidade(metadadosRegistro, filtros);
				filtro.setValor("10");
				quantidadeX280NasCondicoes += registroDAO.selecionarQuantidade(metadadosRegistro, filtros);
				filtro.setValor("99");
				quantidadeX280NasCondicoes += registroDAO.selecionarQuantidade(metadadosRegistro, filtros);
				
				// quantidade de N630 com CODIGO 17, obtida pela consulta
				long quantidadeN630NasCondicoes = 0;
				// These parameters select the register by REG, so one named query serves both the
				// N630 and the P300 count. Here VALOR is written "0.5" with a dot.
				List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
				parametros.add(new ParametroCampoValor("REG", "N630"));
				parametros.add(new ParametroCampoValor("CODIGO", "17"));
				parametros.add(new ParametroCampoValor("VALOR", "0.5"));
				
				IIteradorRegistro registros = registroDAO.executarPesquisa(EnumQueries.REGRA_REDUCAO_CODIGO_VALOR.name(), parametros);
				for (Registro registro : registros) {
					// The count is read as text from the first field of each returned row. If
					// several rows come back, the last one sets the value, and with no rows it
					// stays 0. A non-numeric value throws NumberFormatException, which the catch
					// below does not handle.
					quantidadeN630NasCondicoes = Integer.parseInt(registro.getCampo(0).getValor());
				}
				
				
				// quantidade de P300 com CODIGO 8, obtida pela consulta
				long quantidadeP300NasCondicoes = 0;
				// The parameter list is rebuilt rather than edited, so none of the N630 values
				// reach the P300 query.
				parametros = new ArrayList<ParametroCampoValor>();
				parametros.add(new ParametroCampoValor("REG", "P300"));
				parametros.add(new ParametroCampoValor("CODIGO", "8"));
				parametros.add(new ParametroCampoValor("VALOR", "0.5"));
				
				registros = registroDAO.executarPesquisa(EnumQueries.REGRA_REDUCAO_CODIGO_VALOR.name(), parametros);
				for (Registro registro : registros) {
					quantidadeP300NasCondicoes = Integer.parseInt(registro.getCampo(0).getValor());
				}
				
				// For example, an IND_ATIV sum of 0 with an N630 count of 2 gives an error, while
				// a sum of 1 gives none, whatever the other counts are.
				if(quantidadeX280NasCondicoes == 0 && (quantidadeN630NasCondicoes > 0 || quantidadeP300NasCondicoes > 0)) {
					// With no filters, the first parent-type record is chosen as the place to
					// report the error.
					Registro registro = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro.getMetadadosRegistroPai(), new ArrayList<FiltroCampoValorComparador>());
					inconsistencias.add(getInconsistencia(registro));
				}
				
			}
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is printed, and the list built so far is returned.
			e.printStackTrace();
		}
		
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REDUCAO_ISENCAO_REDUCAO_V2.name();
		
		// The error is built with "X280" on the given record, in the same way as the filter-based
		// rule.
		return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registro, "X280");
	}
	
	public String[] getOutrosCamposMsg() {
		// No extra message fields are supplied.
		return null;
	}
}
