/*
 * Adds a profile check in front of the C500/C600 gating used by the plain C700 rule. The profile
 * comes from the Perfil object held in the session. When it is Perfil.C, every C700 record is
 * reported and the method returns before any C500 or C600 lookup. Any other value, including null,
 * falls through to the gated path. Both paths go through getInconsistencia, so the message is
 * MSG_EXISTENCIA_C700 either way. Persistence and corrupt-record exceptions are printed and the
 * list built so far is returned.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.Perfil;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 
 * Regra que verifica a existência dos registros C700.
 * No perfil C, gera uma inconsistência para cada registro C700. Nos demais perfis, se não existir
 * registro C500 com IND_OPER = “1” e existir pelo menos um registro C600, gera uma inconsistência
 * para cada registro C700.
 */
public class RegraExistenciaC700A7E1V1 extends ValidadorAbstrato implements
		IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			
			Perfil perfil = (Perfil) sessao.getObjetoNaSessao(Perfil.class);
			// Identity comparison works because enum constants are single instances; a null
			// profile simply fails this test.
			if (perfil == Perfil.C) {
				IIteradorRegistro registros = registroDAO.selecionar(descritor.getMetadadosRegistro("C700"), null);
				for (Registro registro : registros) {
					inconsistencias.add(getInconsistencia(registro));
				}
				registros.fechar();
				// Returning here makes the profile-C result independent of C500 and C600. For
				// example, two C700 records give two errors even when a C500 with IND_OPER "1"
				// exists.
				return inconsistencias;
			}
			
			FiltroCampoValorComparador filtro = new FiltroCampoValorComparador("IND_OPER", "1", EnumComparadores.IGUAL);
			Registro registroC500 = registroDAO.selecionarPrimeiroRegistro(descritor.getMetadadosRegistro("C500"), Arrays.asList(filtro));
			if (registroC500 != null) {
				// For a profile other than C with such a C500, there are no errors and neither
				// C600 nor C700 is read.
				return inconsistencias;
			}
			Registro registroC600 = registroDAO.selecionarPrimeiroRegistro(descritor.getMetadadosRegistro("C600"), null);
			// Same rule as the plain C700 check: with no qualifying C500 and at least one C600,
			// every C700 record is reported.
			if (registroC600 != null) {
				IIteradorRegistro registros = registroDAO.selecionar(descritor.getMetadadosRegistro("C700"), null);
				for (Registro registro : registros) {
					inconsistencias.add(getInconsistencia(registro));
				}
				registros.fechar();
			}		
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		} catch (ExcecaoRegistroCorrompido e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_EXISTENCIA_C700.name();
		Campo campo = registro.getCampo(0);
		// Errors from both paths are anchored on field 0 and carry no extra message value.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}
}
