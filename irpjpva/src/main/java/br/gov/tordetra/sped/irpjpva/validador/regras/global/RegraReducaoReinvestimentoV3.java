/*
 * Checks whether the 0020 record sets IND_LUC_EXP or IND_RED_ISEN to S and whether no record of
 * the validated type has IND_ATIV 09. If both hold, it runs one named query twice, first for N610
 * with code 77 and then for P300 with code 9, each with value 0. Each positive count adds a
 * warning on the first record of the parent type. getInconsistencia builds that warning and also
 * writes a 9100 entry.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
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

public class RegraReducaoReinvestimentoV3 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		try {
			
			// The session must already hold the 0020 record under this key, because the cast and
			// the field reads that follow do no null check.
			Registro registro0020 = (Registro) sessao.getObjetoNaSessao("Registro0020");
			
			String indLucExp = registro0020.getCampo("IND_LUC_EXP").getValor();
			
			String indRedIsen = registro0020.getCampo("IND_RED_ISEN").getValor();
			
			if(! "S".equals(indLucExp) && ! "S".equals(indRedIsen)) {
				
				// Sem indicação de lucro da exploração nem de redução/isenção,
				// a regra não se aplica.
				
				return inconsistencias;
				
			}
			
			List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
            FiltroCampoValorComparador filtro = new FiltroCampoValorComparador("IND_ATIV", "09",
                            EnumComparadores.IGUAL);
            
            filtros.add(filtro);
			
			// The count covers only records of the type being validated and uses the single
			// equality filter built just above.
			long qtd = registroDAO.selecionarQuantidade(metadadosRegistro, filtros);
			
			if(qtd != 0) {
				
				// Existindo registro com IND_ATIV igual a 09, não há
				// inconsistência a apurar.
				
				return inconsistencias;
				
			}
			
			List<ParametroCampoValor> parametros = null;
			
			parametros = new ArrayList<ParametroCampoValor>();
			
			parametros.add(new ParametroCampoValor("REG", "N610"));
			
			parametros.add(new ParametroCampoValor("CODIGO", "77"));
			
			parametros.add(new ParametroCampoValor("VALOR", "0"));
			
			IIteradorRegistro registros = registroDAO.executarPesquisa(EnumQueries.REGRA_REDUCAO_CODIGO_VALOR.name(),
			        parametros);
			
			qtd = 0;
			
			// Only the first column of the last returned row survives the loop. Rows "3" then "0"
			// leave qtd at 0, and no rows leave it at the 0 set above. A non-numeric value throws
			// NumberFormatException, which the catch below does not handle.
			for (Registro registro : registros) {
				
				qtd = Integer.parseInt(registro.getCampo(0).getValor());
				
			}
			
			if(qtd > 0) {
				
				// When both warnings are raised, they point at the same record: the first of the
				// parent record type, fetched with an empty filter list.
				Registro registro = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro.getMetadadosRegistroPai(), new ArrayList<FiltroCampoValorComparador>());
			
				inconsistencias.add(getInconsistencia(registro));
				
			}
			
			// A fresh list keeps the N610 parameters out of the second query, which reuses the
			// same query id with P300 and code 9.
			parametros = new ArrayList<ParametroCampoValor>();
			
			parametros.add(new ParametroCampoValor("REG", "P300"));
			
			parametros.add(new ParametroCampoValor("CODIGO", "9"));
			
			parametros.add(new ParametroCampoValor("VALOR", "0"));
			
			registros = registroDAO.executarPesquisa(EnumQueries.REGRA_REDUCAO_CODIGO_VALOR.name(),
			        parametros);
			
			qtd = 0;
			
			for (Registro registro : registros) {
				
				qtd = Integer.parseInt(registro.getCampo(0).getValor());
				
			}
			
			if(qtd > 0) {
				
				Registro registro = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro.getMetadadosRegistroPai(), new ArrayList<FiltroCampoValorComparador>());
			
				inconsistencias.add(getInconsistencia(registro));
				
			}
			
		} catch (ExcecaoAcessoPersistencia e) {
			
			// On a persistence failure the stack trace is printed and the method returns the
			// warnings added before it, possibly none.
			e.printStackTrace();
			
		}
		
		return inconsistencias;
		
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		
		String idMsg = MensagensValidador.MSG_REDUCAO_REINVESTIMENTO.name();
		String idRegra = "REGRA_REDUCAO_REINVESTIMENTO";
		
		Campo campo = registro.getCampo("REG");
		// Records the occurrence as a 9100 entry that carries the rule name and message id and
		// points at the REG field, before the warning is built.
		UtilValidacao.insereRegistro9100(idRegra, idMsg, null, campo, registro, descritor, sessao, controleOcorrencia, null);
		
		// The warning is tied to the given record, and X280 is passed through as given.
		return FabricaInconsistencia.getSingleton().getAdvertenciaPai(idMsg, registro, "X280");
		
	}
	
	public String[] getOutrosCamposMsg() {
		
		return null;
		
	}
	
}
