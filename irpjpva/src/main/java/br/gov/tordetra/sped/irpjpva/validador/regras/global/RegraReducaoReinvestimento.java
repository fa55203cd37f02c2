package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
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

/**
 * Quando o Registro 0020 informa IND_LUC_EXP = S ou IND_RED_ISEN = S e nao ha registro com IND_ATIV = 09, aponta advertencia
 * se existir N610 com CODIGO = 77 e VALOR > 0 e, separadamente, se existir P300 com CODIGO = 9 e VALOR > 0.
 */
public class RegraReducaoReinvestimento extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * The default count of zero in qtd is overwritten by each phase; only the last assignment
	 * matters for each test.
	 */
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		long qtd = 0;
		try {

			Registro registro0020 = (Registro)sessao.getObjetoNaSessao("Registro0020");
			String indLucExp = registro0020.getCampo("IND_LUC_EXP").getValor();
			String indRedIsen = registro0020.getCampo("IND_RED_ISEN").getValor();
			
			// With neither indicator set to S, no query runs and the list is empty.
			if("S".equals(indLucExp) || "S".equals(indRedIsen)) {
				
				// fase 1 - conta os registros com IND_ATIV = 09
				List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
				FiltroCampoValorComparador filtro = new FiltroCampoValorComparador("IND_ATIV", "09", EnumComparadores.IGUAL);
				filtros.add(filtro);
				qtd = registroDAO.selecionarQuantidade(metadadosRegistro, filtros);
				
				// Any record with IND_ATIV = 09 clears the whole rule, including both the N610 and
				// P300 checks below.
				if(qtd != 0) 
					return inconsistencias; // se houver registro com IND_ATIV = 09, nao ha inconsistencia
				
				// fase 2 - selecione algum N610 com CODIGO = 77 e VALOR > 0
				filtros = new ArrayList<FiltroCampoValorComparador>();
				filtro = new FiltroCampoValorComparador("CODIGO", "77", EnumComparadores.IGUAL); // CODIGO = 77
				filtros.add(filtro);
				filtro = new FiltroCampoValorComparador("VALOR", "0", EnumComparadores.MAIOR); // VALOR > 0,00 
				filtros.add(filtro);
				qtd = registroDAO.selecionarQuantidade(descritor.getMetadadosRegistro("N610"), filtros);
				
				if(qtd > 0) { // se houver N610 nas condicoes, aponta inconsistencia no registro pai
					// Phases 2 and 3 each add their own warning, so up to two warnings can be
					// reported, both on the same first parent record.
					Registro registro = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro.getMetadadosRegistroPai(), new ArrayList<FiltroCampoValorComparador>());
					inconsistencias.add(getInconsistencia(registro));
				}
				
				// fase 3 - Seleciona algum P300 com CODIGO = 9 e VALOR > 0
				filtros = new ArrayList<FiltroCampoValorComparador>();
				filtro = new FiltroCampoValorComparador("CODIGO", "9", EnumComparadores.IGUAL);  // CODIGO = 9
				filtros.add(filtro);
				filtro = new FiltroCampoValorComparador("VALOR", "0", EnumComparadores.MAIOR); // VALOR > 0,00
				filtros.add(filtro);
				qtd = registroDAO.selecionarQuantidade(descritor.getMetadadosRegistro("P300"), filtros);
				
				if(qtd > 0) { // se houver P300 nas condicoes, aponta inconsistencia no registro pai
					Registro registro = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro.getMetadadosRegistroPai(), new ArrayList<FiltroCampoValorComparador>());
					inconsistencias.add(getInconsistencia(registro));
				}
			}
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		
		return inconsistencias;
	}

	/**
	 * Besides building the warning, this also records an entry through
	 * UtilValidacao.insereRegistro9100, so every call has that side effect and should be made once
	 * per warning.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REDUCAO_REINVESTIMENTO.name();
		String idRegra = "REGRA_REDUCAO_REINVESTIMENTO";
		Campo campo = registro.getCampo("REG");
		UtilValidacao.insereRegistro9100(idRegra, idMsg, null, campo, registro, descritor, sessao, controleOcorrencia, null);
		// Reported as a warning (advertencia), not an error, unlike the RegraReducaoIsencaoReducao
		// rules.
		return FabricaInconsistencia.getSingleton().getAdvertenciaPai(idMsg, registro, "X280");
	}
	
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
