package br.gov.tordetra.sped.piscofinspva.apuracao.escrituracao.gerarregistros;

import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.credito.ApuracaoCredito7003V1;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.math.BigDecimal;
import java.util.List;

/**
 * Gera o crédito do período (M100 do PIS/Pasep, M500 da Cofins; parâmetro tributo) sob o M001: um
 * registro por código de tipo de crédito (ApuracaoCredito7003V1) e alíquota, de operações próprias,
 * com a base e o crédito somados dos itens da tabela ITENS que entram no código; todo o crédito fica
 * disponível, e a parte descontada da contribuição é a que a consolidação (M200/M600) lhe dá.
 */
public class GeradorCreditoApurado extends GeradorDetalhamentoContribuicao {

	@Override
	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		IRegistroDAO dao = persistencia.getRegistroDAO();
		// Earlier credits and their children go first, so a rerun replaces rather than adds.
		removerComFilhos(metadadosRegistro);
		List<String> registrosItens = registrosDosItens();
		if (registrosItens.isEmpty()) {
			return;
		}
		// The M001 parent must already exist; its id is used for every credit.
		Registro m001 = dao.selecionarPrimeiroRegistro(metadadosRegistro.getMetadadosRegistroPai(), null);
		ApuracaoCredito7003V1 apuracao = ApuracaoCredito7003V1.getInstance();
		boolean movimento = false;
		for (String codigo : apuracao.getApuracao().keySet()) {
			for (BigDecimal[] soma : somas(apuracao.getSelectIdItens(codigo, tributo, persistencia), registrosItens)) {
				Registro registro = new Registro(m001.getId(), metadadosRegistro, false);
				registro.getCampo("COD_CRED").setValor(codigo);
				registro.getCampo("IND_CRED_ORI").setValor("0");
				registro.getCampo("VL_BC_" + tributo).setValor(texto(soma[2], 2));
				registro.getCampo("ALIQ_" + tributo).setValor(texto(soma[0], 4));
				registro.getCampo("VL_CRED").setValor(texto(soma[3], 2));
				// 9 a 11: ajustes de acréscimo e de redução e crédito diferido
				for (int campo = 9; campo <= 11; campo++) {
					// The index passed is one less than the field number.
					registro.getCampo(campo - 1).setValor("0");
				}
				// The whole credit is available and nothing is discounted yet; the consolidation
				// later sets VL_CRED_DESC and SLD_CRED.
				registro.getCampo("VL_CRED_DISP").setValor(texto(soma[3], 2));
				registro.getCampo("IND_DESC_CRED").setValor("0");
				registro.getCampo("VL_CRED_DESC").setValor("0,00");
				registro.getCampo("SLD_CRED").setValor(texto(soma[3], 2));
				dao.inserir(registro);
				movimento = true;
			}
		}
		// IND_MOV is set to "0" only when at least one credit was inserted.
		if (movimento) {
			dao.atualizarCampo(m001, "IND_MOV", "0");
		}
	}
}
