/*
 * Reports at most one error when the 0020 record read from the session has IND_LUC_EXP or
 * IND_RED_ISEN equal to S, no record of the validated type carries one of ten IND_ATIV codes, and
 * an N630 with CODIGO 17 or a P300 with CODIGO 8 passes the VALOR filter of "0,5". validarRegistro
 * gathers three counts through the registro DAO and passes the first parent record to
 * getInconsistencia, which builds the error through the FabricaInconsistencia singleton.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraReducaoIsencaoReducaoV2 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	/**
	 * Quando o Registro 0020 informa IND_LUC_EXP = S ou IND_RED_ISEN = S, aponta erro se nao houver registro com IND_ATIV
	 * nos codigos listados e houver N630 com CODIGO 17 ou P300 com CODIGO 8 e VALOR maior que 0,5.
	 */
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// The 0020 record must already be stored in the session under "Registro0020", because
			// the getCampo calls below run on it without a null check.
			Registro registro0020 = (Registro)sessao.getObjetoNaSessao("Registro0020");
			String indLucExp = registro0020.getCampo("IND_LUC_EXP").getValor();
			String indRedIsen = registro0020.getCampo("IND_RED_ISEN").getValor();
			
			// Calling equals on the constant makes a null field value count as not S. When neither
			// flag is S, no query runs and the empty list is returned.
			if("S".equals(indLucExp) || "S".equals(indRedIsen)) {
				List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
				// The list keeps a reference to this one filter object, so each setValor below
				// changes the condition of the next count in place.
				FiltroCampoValorComparador filtro = new FiltroCampoValorComparador("IND_ATIV", "01", EnumComparadores.IGUAL);
				filtros.add(filtro);
				
				// soma os registros de cada codigo de IND_ATIV considerado
				long quantidadeX280NasCondicoes = registroDAO.selecionarQuantidade(metadadosRegistro, filtros);
				// Each count therefore uses only the newly set code. For example, two records with
				// "01", one with "07" and none with the other codes give a total of 3. Code "09"
				// is not among the summed codes.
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
				
				long quantidadeN630NasCondicoes = 0;
				
				// A fresh list keeps the IND_ATIV filter out of the N630 count.
				filtros = new ArrayList<FiltroCampoValorComparador>();
				filtro = new FiltroCampoValorComparador("CODIGO", "17", EnumComparadores.IGUAL); // CODIGO "17"
				filtros.add(filtro);
				// The bound is passed as the string "0,5", with a comma as the decimal mark, in
				// the same list as the CODIGO filter.
				filtro = new FiltroCampoValorComparador("VALOR", "0,5", EnumComparadores.MAIOR); // VALOR > "0,5"
				filtros.add(filtro);
				// The N630 metadata is looked up by name in descritor, not taken from the
				// validated record type.
				quantidadeN630NasCondicoes = registroDAO.selecionarQuantidade(descritor.getMetadadosRegistro("N630"), filtros);
				
				long quantidadeP300NasCondicoes = 0;
				
				filtros = new ArrayList<FiltroCampoValorComparador>();
				filtro = new FiltroCampoValorComparador("CODIGO", "8", EnumComparadores.IGUAL); // CODIGO "8"
				filtros.add(filtro);
				filtro = new FiltroCampoValorComparador("VALOR", "0,5", EnumComparadores.MAIOR); // VALOR > "0,5"
				filtros.add(filtro);
				quantidadeP300NasCondicoes = registroDAO.selecionarQuantidade(descritor.getMetadadosRegistro("P300"), filtros);
				
				// An error needs a zero IND_ATIV sum and at least one N630 or P300 match. For
				// example, counts of 0, 0 and 3 give an error, while 1, 5 and 5 give none.
				if(quantidadeX280NasCondicoes == 0 && (quantidadeN630NasCondicoes > 0 || quantidadeP300NasCondicoes > 0)) {
					// An empty filter list selects the first record of the parent type, and the
					// error is attached to that record.
					Registro registro = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro.getMetadadosRegistroPai(), new ArrayList<FiltroCampoValorComparador>());
					inconsistencias.add(getInconsistencia(registro));
				}
				
			}
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is printed, and the list gathered up to that point is
			// returned.
			e.printStackTrace();
		}
		
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REDUCAO_ISENCAO_REDUCAO_V2.name();
		
		// The error uses the MSG_REDUCAO_ISENCAO_REDUCAO_V2 id and passes "X280" alongside the
		// parent record.
		return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registro, "X280");
	}
	
	public String[] getOutrosCamposMsg() {
		// Returning null means the message gets no extra field names.
		return null;
	}
}
