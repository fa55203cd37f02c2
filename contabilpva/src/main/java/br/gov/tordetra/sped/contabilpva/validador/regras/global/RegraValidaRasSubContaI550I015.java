/*
 * Checks, only for a RAS book whose I550 layout has a COD_SUB_CNT field, the subaccount codes of
 * I550 against a stored query and reports one error per record the query returns. validarRegistro
 * runs the query and collects the results, and criarInconsistencia turns each record into an error
 * tied to COD_SUB_CNT. A persistence failure is logged, and the list built so far is returned.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

/**
 * No livro RAS, o campo COD_SUB_CNT do registro I550 deve ser preenchido com
 * um código de subconta previamente informada no registro I015.
 */
public class RegraValidaRasSubContaI550I015 extends RegraGlobal {

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		// When either test fails, no query runs and the list comes back empty.
		if (UtilRegistro.isLivroRAS(sessao, persistencia, descritor) && (metadadosRegistro.getMetadadosCampo("COD_SUB_CNT") != null)) {
			try {
				// The query takes no parameters, and every record it yields is already an
				// offending I550.
				IIteradorRegistro registros = registroDAO.executarPesquisa(
						metadadosRegistro, EnumQueries.REGRA_VALIDA_RAS_SUBCONTA_I550_I015.toString(), Collections.emptyList());
				for (Registro registro : registros) {
					inconsistencias.add(criarInconsistencia(registro));
				}
				// The iterator is closed only after the loop has consumed all of its results.
				registros.fechar();
			} catch (ExcecaoAcessoPersistencia e) {
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
		}

		return inconsistencias;
	}
				
	private Inconsistencia criarInconsistencia(Registro registro) {
		// The null last argument means no computed value goes into the message.
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VALIDA_SUBCONTA_RAS_I550_I015.name(), registro, registro.getCampo("COD_SUB_CNT"), null);
	}

}
