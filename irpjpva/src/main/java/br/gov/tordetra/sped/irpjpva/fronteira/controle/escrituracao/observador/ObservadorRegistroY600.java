/*
 * Reacts to field edits on a Y600 record screen. An edit to CPF_CNPJ is normalised on screen and
 * in the record, then saved if the record is already stored. After any real change, the QUALIF
 * combo's options are rebuilt from the qualification table filtered by PAIS and IND_QUALIF_SOCIO.
 * Read and persistence errors go to the injected exception handler.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditColecaoTabularSwixml;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaQualifSocioTitular;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorRegistroAbstrato;
import br.gov.tordetra.vepxml.edicao.model.datasource.TableModelVepValoresValidos;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import com.google.inject.Inject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorRegistroY600 extends ObservadorRegistroAbstrato {

	@Inject
	protected ITratadorExcecao tratadorExcecao;

	@Inject
	protected IPersistencia persistencia;

	private static final String CPF_CNPJ = "CPF_CNPJ";

	@Override
	public void notificarAlteracaoCampoRegistro(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo,
			Registro registro) {
		// A null new value, or one equal to the old value, does nothing.
		if (novoValorCampo != null && !novoValorCampo.equals(antigoValorCampo)) {
			PainelRegistro painel = PainelRegistro.obterPainelAPartirDoComponente(campo);
			JEditColecaoTabularSwixml comboQualif = (JEditColecaoTabularSwixml) painel.obterCampoDaTela("QUALIF");
			try {
				if (nomeCampo.equals(CPF_CNPJ)) {
					JEditCampo editIdentCpfCnpj = (JEditCampo) painel.obterCampoDaTela(CPF_CNPJ);
					String identCpfCnpj = editIdentCpfCnpj.getInformacao().asString();
					// Uppercases the value and drops every character outside 0-9 and A-Z, so
					// "ab.123/45-6" becomes "AB123456". The result is written back to both the
					// screen field and the record so the two agree.
					identCpfCnpj = identCpfCnpj.toUpperCase().replaceAll("[^0-9A-Z]", "");
					editIdentCpfCnpj.getInformacao().setConteudo(identCpfCnpj);
					registro.getCampo(CPF_CNPJ).setValor(identCpfCnpj);
					if (registro.isPersistido()) {
						persistencia.getRegistroDAO().atualizar(registro);
					}
				}
				String pais = registro.getCampo("PAIS").getValor();
				String indQualifSocio = registro.getCampo("IND_QUALIF_SOCIO").getValor();
				// Both PAIS and IND_QUALIF_SOCIO must be filled; otherwise the combo keeps its
				// current options. The map is keyed by code, so a repeated code keeps the last
				// description read.
				if (!Campo.verificaVazio(pais) && !Campo.verificaVazio(indQualifSocio)) {
					List<IItemDataSourceComValidade> qualificacoes = TabelaQualifSocioTitular.getSingleton()
							.getQualifSocioOuTitular(pais, indQualifSocio);
					Map<String, String> qualifMap = new HashMap<String, String>();
					for (IItemDataSourceComValidade item : qualificacoes) {
						qualifMap.put(item.getCodigo(), item.getDescricao());
					}
					comboQualif.setTableModelOpcoes(new TableModelVepValoresValidos(qualifMap));
				}
			} catch (NumberFormatException | ExcecaoAcessoPersistencia | ExcecaoLeituraTabelaExterna e) {
				tratadorExcecao.tratarExcecao(e);
			}
		}
	}
}
