package br.gov.tordetra.sped.piscofinspva.validador.regras.campo;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

/**
 * Regra do conteúdo do nome empresarial, aplicada pelo ValidadorCampoComValidadorVep: o nome tem ao
 * menos uma letra ou algarismo (não é feito só de espaços e sinais). Um campo vazio fica para a
 * regra de preenchimento obrigatório.
 */
public class RegraValidaNomeEmpresa implements IValidadorCampoConteudo {

	public static final String MSG_VALIDA_NOME_EMPRESA = "MSG_VALIDA_NOME_EMPRESA";

	public RegraValidaNomeEmpresa() {
	}

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String nome = campo == null ? null : campo.getValor();
		// A null field, null value or empty value passes here. (?s) lets the dot cross line
		// breaks, and \p{L}/\p{N} accept accented letters and any Unicode digit. So "Á." passes
		// and "---" fails.
		if (nome == null || nome.isEmpty() || nome.matches("(?s).*[\\p{L}\\p{N}].*")) {
			return new Sucesso();
		}
		return FabricaInconsistencia.getSingleton().getErro(MSG_VALIDA_NOME_EMPRESA, registro, campo, null);
	}
}
