/*
 * Flags every C600 record as an error when at least one C500 record has IND_OPER equal to "1", and
 * passes the file when none does. validarRegistro ignores the record it is given. It takes the
 * escrituração descriptor and the persistence layer from the shared session and counts the
 * matching C500 rows. It then sends every stored C600 row through getInconsistencia, which builds
 * one error per row. A persistence failure is printed, and the errors collected so far are
 * returned.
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

public class RegraExistenciaC600 extends ValidadorAbstrato implements IValidadorEstruturaDoRegistro {

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMensagem=MensagensValidador.MSG_EXISTENCIA_C600.name();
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
			
			// Only C500 rows whose IND_OPER equals "1" are counted.
			FiltroCampoValorComparador clausulaSQL =new FiltroCampoValorComparador("IND_OPER","1",EnumComparadores.IGUAL);
			registroDAO.selecionarQuantidadeRegistros(metadadosRegistroC500,Arrays.asList(clausulaSQL));
	        
			long qtdRegC500 = registroDAO.selecionarQuantidadeRegistros(metadadosRegistroC500,Arrays.asList(clausulaSQL));
			
			// Zero matching C500 rows means the rule does not apply, so an empty list is returned
			// before any C600 row is read.
			if (qtdRegC500 == 0) {
				return new ArrayList<Inconsistencia>();
			}
			
			MetadadosRegistro metadadosRegistroC600 = ((DescritorEscrituracao) sessao.getObjetoNaSessao(DescritorEscrituracao.class)).getMetadadosRegistro("C600");
	        // Every stored C600 row is read, not only those under a particular C500; three C600
	        // rows give three errors.
	        IIteradorRegistro registros = registroDAO.selecionarTodos(metadadosRegistroC600);
			for (Registro registroC600 : registros) {
				inconsistencias.add(getInconsistencia(registroC600));
			}
			// Closes the iterator once every row has been turned into an error.
			registros.fechar();
			
		} catch (ExcecaoAcessoPersistencia e) {
			// The exception is printed and not rethrown, so the caller gets whatever errors were
			// gathered before the failure, possibly none.
			e.printStackTrace();
		}
		return inconsistencias;
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
