/*
 * Takes the CNPJ of the 0000 record held in the session and keeps its first eight characters. It
 * then counts records of the validated type whose CNPJ equals that prefix. When none match, it
 * reports one error on the first record of the parent type, naming K100 as the missing child.
 * Persistence errors are logged at SEVERE level and not rethrown.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class RegraObrigatorioK100Cnpj0000 extends RegraGlobal {

	/**
	 * The message id is resolved once per rule instance and reused by getInconsistencia.
	 */
	String msg = MensagensValidador.MSG_OBRIGATORIO_K100_CNPJ_0000.name();

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// The 0000 record comes from the session under the key "Registro0000" and is used without
		// a null check, so it must already be stored there when this rule runs.
		Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		String cnpj = reg0000.getCampo("CNPJ").getValor();

		// Only the first eight characters are compared: "11222333000144" becomes "11222333". A
		// value shorter than eight characters makes substring throw
		// StringIndexOutOfBoundsException.
		filtros.add(new FiltroCampoValorComparador("CNPJ", cnpj.substring(0, 8), EnumComparadores.IGUAL));

		try {
			long qtd = registroDAO.selecionarQuantidade(metadadosRegistro, filtros);
			if (qtd == 0) {
				// The error is anchored on the first record of the parent type; if that type has
				// no records, nothing is reported.
				Registro regK030 = registroDAO.selecionarPrimeiroRegistro(metadadosRegistro.getMetadadosRegistroPai(), new ArrayList<>());

				if (regK030 != null) {
					inconsistencias.add(getInconsistencia(regK030));
				}
			}
		} catch (ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registroPai) {
		return FabricaInconsistencia.getSingleton().getErroPai(msg, registroPai, "K100");
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
