/*
 * Flags every C700 record when the file has no C500 and no C600 records with IND_OPER equal to
 * "1", and returns no errors as soon as either kind is found. validarRegistro ignores its argument
 * and takes the descriptor and persistence from the session. It runs two counts with the same
 * filter, C500 first and then C600. Only when both counts are zero does it walk all stored C700
 * rows, turning each into an error through getInconsistencia. Persistence failures are printed,
 * and the errors built so far are returned.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.estrutura;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RegraExistenciaC700 extends ValidadorAbstrato implements IValidadorEstruturaDoRegistro {

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMensagem=MensagensValidador.MSG_EXISTENCIA_C700.name();
		Campo campo = registro.getCampos().get(0);

	
		return(FabricaInconsistencia.getSingleton().getErro(idMensagem,registro,campo,null));
	}

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		try {
			DescritorEscrituracao descritorEscrituracao = sessao.getObjetoNaSessao(DescritorEscrituracao.class);
			MetadadosRegistro metadadosRegistroC500 = descritorEscrituracao.getMetadadosRegistro("C500");
			IPersistencia persistencia = sessao.getObjetoNaSessao(IPersistencia.class);
			IRegistroDAO registroDAO = persistencia.getRegistroDAO();
			
			// One filter, IND_OPER equal to "1", is reused for both the C500 count and the C600
			// count.
			FiltroCampoValorComparador clausulaSQL =new FiltroCampoValorComparador("IND_OPER","1",EnumComparadores.IGUAL);
			
			long qtdRegC500 = registroDAO.selecionarQuantidadeRegistros(metadadosRegistroC500,Arrays.asList(clausulaSQL));
			
			// Any matching C500 row ends the check with no errors, so the C600 count never runs.
			if (qtdRegC500 != 0) {
				return new ArrayList<Inconsistencia>();
			}
			
			MetadadosRegistro metadadosRegistroC600 = ((DescritorEscrituracao) sessao.getObjetoNaSessao(DescritorEscrituracao.class)).getMetadadosRegistro("C600");

			// The C600 count applies the same IND_OPER filter, so only C600 rows carrying IND_OPER
			// "1" are counted.
			long qtdRegC600 = registroDAO.selecionarQuantidadeRegistros(metadadosRegistroC600,Arrays.asList(clausulaSQL));

			if (qtdRegC600 != 0) {
				return new ArrayList<Inconsistencia>();
			}
				
			MetadadosRegistro metadadosRegistroC700 = ((DescritorEscrituracao) sessao.getObjetoNaSessao(DescritorEscrituracao.class)).getMetadadosRegistro("C700");

	        // Reached only when both counts were zero; for example, counts of 0 and 0 with four
	        // C700 rows yield four errors.
	        IIteradorRegistro registros = registroDAO.selecionarTodos(metadadosRegistroC700);
			for (Registro registroC700 : registros) {
				inconsistencias.add(getInconsistencia(registroC700));
			}
			registros.fechar();
			
		} catch (ExcecaoAcessoPersistencia e) {
			// The exception is printed and not rethrown, so the caller gets whatever list was
			// built before the failure.
			e.printStackTrace();
		}
		return inconsistencias;
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
