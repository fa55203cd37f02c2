package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.action;

import br.gov.tordetra.sped.fiscalpva.edicao.constantes.EnumCriadorAbasPropriedades;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoIncluir;
import br.gov.tordetra.vepxml.edicao.view.util.UtilEdicao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import java.awt.event.ActionEvent;
import java.util.Map;

public class ActionIncluirRegistroComModeloEOperacao extends ActionBotaoIncluir {

	public void actionPerformed(ActionEvent e) {

		// Recupera as propriedades
		Map<String, String> propriedades = painelExibirRegistro.getPropriedadesRegistroExibido();

		String idCampoModelo = propriedades.get(EnumCriadorAbasPropriedades.PROP_ID_CAMPO_MODELO.getIdPropriedade());
		String modeloDaAba = propriedades.get(EnumCriadorAbasPropriedades.PROP_MODELO_DA_ABA.getIdPropriedade());
		String operacao = propriedades.get(EnumCriadorAbasPropriedades.PROP_OPERACAO.getIdPropriedade());

		// Cria o registro
		Registro registro = new Registro(0L, painelExibirRegistro.getMetadadosRegistroExibido(), true);

		// Obtém o campo do modelo de acordo com a propriedade
		Campo campoModelo = null;
		// The tab properties may be missing; each field is filled only when its property is set.
		if (idCampoModelo != null) {
			campoModelo = registro.getCampo(idCampoModelo);
		}

		// Obtém o campo da operação se a propriedade estiver definida
		Campo campoOperacao = null;
		if (operacao != null) {
			campoOperacao = registro.getCampo("IND_OPER");
		}

		// Obtém o campo do emitente
		Campo campoEmitente = registro.getCampo("IND_EMIT");

		// Seta os valores dos modelos, operações e emitentes
		if (campoModelo != null) {
			campoModelo.setValor(modeloDaAba);
		}

		if (campoOperacao != null) {
			// Any operation value other than "Entrada" is treated as output.
			campoOperacao.setValor(operacao.equals("Entrada") ? "0" : "1");
		}

		if (campoEmitente != null && operacao != null) {
			// The emitter flag is always the opposite of the operation code: Entrada gives
			// IND_OPER 0 and IND_EMIT 1.
			campoEmitente.setValor(operacao.equals("Entrada") ? "1" : "0");
		}

		// Exibe a tela de cadastro/edição do registro com os valores
		// previamente definidos
		UtilEdicao.exibirPainelRegistroEmJanela(registro, painelExibirRegistro.isModoEdicao(), fabricaObjetos,
				painelExibirRegistro.getModelRegistro(), propriedades);

	}

}
