/*
 * Reports one error when IND_MUDANCA_PC of record 0000 is not "0" and no record of the validated
 * type is stored. validarRegistro takes record 0000 from the session and returns at once when the
 * field is "0". Otherwise it counts the stored records through the registro DAO, and
 * getInconsistencia builds the error.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;

/**
 * Regra definida por [I157.8001]
 * Verifica se o Registro I157 foi escriturado quando no Registro 0000
 * o Campo IND_MUDANCA_PC for diferente de 0.
 *
 */
public class RegraRegistroObrigatorioI1578001V1 extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {

		List<Inconsistencia> inconsistencias = new ArrayList<>();
		IRegistroDAO registroDao = persistencia.getRegistroDAO();

		// Record 0000 is read only from the session key "Registro0000", unlike the 9001 rule,
		// which loads it through UtilRegistro.
		Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");

		Campo campoIndMudancaPc = reg0000.getCampo("IND_MUDANCA_PC");

		// Only the exact string "0" skips the rule; any other value goes on to the count,
		// including an empty one or " 0".
		if (campoIndMudancaPc.getValor().equals("0")) {
			return inconsistencias;// Nao executa a regra
		}

		// Counts every stored record described by the metadata, with no filter, so a single
		// occurrence is enough to pass.
		long qtd = registroDao.selecionarQuantidade(metadadosRegistro);

		if (qtd == 0L) {
			// The error points at record 0000 and its IND_MUDANCA_PC field, since the missing
			// record has nothing to anchor it on.
			inconsistencias.add(getInconsistencia(reg0000, campoIndMudancaPc));
		}
		return inconsistencias;
	}

	/**
	 * Builds an error, not a warning, with no extra message arguments.
	 */
	public Inconsistencia getInconsistencia(Registro registro, Campo campo) {
		String idMsg = MensagensValidador.MSG_REGISTRO_OBRIGATORIO_I157_8001_V1.name();
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

}
