/*
 * Builds at most one tab for a record type restricted to one operation. The operation property
 * becomes an IND_OPER filter for the table model and also the operation handed to the obligation
 * manager. No tab is made (null is returned) when there are no matching records and either the
 * type must not exist or the screen is not in edit mode. Depending on the requested return type,
 * the result is a one-element list holding an Aba with a tabular panel, or holding only the record
 * type id.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.criadorabas;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.fiscalpva.edicao.constantes.EnumCriadorAbasPropriedades;
import br.gov.tordetra.sped.fiscalpva.validador.Operacao;
import br.gov.tordetra.vepxml.edicao.controller.abas.Aba;
import br.gov.tordetra.vepxml.edicao.controller.abas.ConfiguracaoAba;
import br.gov.tordetra.vepxml.edicao.controller.abas.CriadorAbaPorRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular;
import br.gov.tordetra.vepxml.edicao.view.tabela.TableModelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.controles.IGerenteObrigatoriedade;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;

/**
 * Cria a aba da operação (Entrada ou Saída) indicada na configuração,
 * exibindo os registros na tabela.
 * 
 * Os registros são filtrados pelo campo IND_OPER conforme a propriedade
 * {@link EnumCriadorAbasPropriedades#PROP_OPERACAO}
 * 
 */
public class CriadorAbasOperacao extends CriadorAbaPorRegistro {

	/**
	 * tipoRetorno picks the result shape: Aba.class yields Aba objects and any other class yields
	 * the record id as a String. Callers receive null rather than an empty list when no tab
	 * applies.
	 */
	@Override
	protected List<?> getAbas(ConfiguracaoAba configuracaoAbas, Registro registroPai, Class tipoRetorno) throws ExcecaoRegistroCorrompido,
			ExcecaoAcessoPersistencia {
		String operacao = (String) configuracaoAbas.getPropriedadesRegistro()
				.get(EnumCriadorAbasPropriedades.PROP_OPERACAO.getIdPropriedade());
		List<FiltroCampoValorComparador> parametrosConsulta = new ArrayList<FiltroCampoValorComparador>();
		// "Entrada" maps to IND_OPER "0" and any other operation to "1", so "Saida" filters on
		// IND_OPER = 1. A null operation property throws NullPointerException here.
		FiltroCampoValorComparador filtroOperacao = new FiltroCampoValorComparador(
				"IND_OPER",
				operacao.equals("Entrada") ? "0" : "1",
				EnumComparadores.IGUAL);
		parametrosConsulta.add(filtroOperacao);
		MetadadosRegistro metadadosRegistro = configuracaoAbas.getMetadadosRegistro();
		boolean modoEdicao = configuracaoAbas.isModoEdicao();
 
		// The model holds only this parent's records that match the IND_OPER filter, and its count
		// drives both early returns below.
		TableModelRegistro modelRegistro = TableModelRegistro.getNovaInstancia(
				persistencia, metadadosRegistro, registroPai == null ? 0L
						: registroPai.getId(), parametrosConsulta,
				fabricaObjetos);

		IGerenteObrigatoriedade gerenteObrigatoriedade = (IGerenteObrigatoriedade) fabricaObjetos
				.getInstancia(IGerenteObrigatoriedade.class);
		Map<String, Object> parametrosObrigatoriedade = new HashMap<String, Object>();
		Operacao operacaoObrigatoriedade = operacao.equals("Entrada")? Operacao.ENTRADA:Operacao.SAIDA;
		
		parametrosObrigatoriedade.put("operacao", operacaoObrigatoriedade);
		// The same obligation result decides both whether the tab is dropped and whether the panel
		// is flagged in red further down.
		EnumTipoObrigatoriedadeRegistro tipoObrigatoriedade = gerenteObrigatoriedade
				.getObrigatoriedadeRegistro(metadadosRegistro,
						parametrosObrigatoriedade);
		//Se o registro não deve existir e não existe nenhum registro então não crie as abas
		if (tipoObrigatoriedade == EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR &&
				modelRegistro.getQuantidadeRegistros() <=  0) {
				// A forbidden type still gets a tab when records of it exist, so existing records
				// stay reachable; only a count of zero drops it.
				return null;
		}
		//Se não é modo edição e não há registros então não crie abas
		if (!modoEdicao && modelRegistro.getQuantidadeRegistros() < 1){
			// In edit mode an empty tab is kept, unless the type was already rejected as forbidden
			// above.
			return null;
		}
		if (tipoRetorno == Aba.class ) {
			PainelExibirRegistrosTabular painelExibirRegistroTabular = new PainelExibirRegistrosTabular(
					metadadosRegistro, modelRegistro, fabricaObjetos,
					modoEdicao, true, configuracaoAbas.getPropriedadesRegistro());
	
			//Os registros filhos só são exibidos quando o metadado de edição do registro permite
			if (metadadosRegistro.getMetadadosEdicaoRegistro()
					.isExibirRegistrosFilhos()) {
				adicionarListenersSelecaoRegistro(painelExibirRegistroTabular);
			}
	
			// Given the earlier return, this branch runs only when the type is forbidden and at
			// least one record exists. The panel gets a 4-pixel red titled border, and a warning
			// naming the record label is shown while the tab is built.
			if (tipoObrigatoriedade == EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR) {
				painelExibirRegistroTabular.setBorder(BorderFactory.createTitledBorder(
						BorderFactory.createLineBorder(Color.RED, 4), "REGISTRO NÃO DEVE EXISTIR."));
				ExibirMensagem
				.obterUnicaInstancia()
				.exibirMensagemAviso(
						"Os registros do tipo '"+metadadosRegistro.getRotulo()+"' não devem existir para o registro selecionado.");
				
			}
			// Title and help text come from the inherited geradorTituloCabecalho and use the
			// configuration's properties.
			Aba aba = new Aba(painelExibirRegistroTabular, 
					geradorTituloCabecalho.getTituloAba(metadadosRegistro, configuracaoAbas.getPropriedadesRegistro()),
					geradorTituloCabecalho.getTextoAjuda(metadadosRegistro, configuracaoAbas.getPropriedadesRegistro()) 
					
					);			 
			List<Aba> abas = new ArrayList<Aba>();
			abas.add(aba);
			return abas;
		} else {
			// For any return class other than Aba, the list holds just the record type id.
			List<String>  abas = new ArrayList<String>();
			abas.add(metadadosRegistro.getId());
			return abas;			
		}
		
	}
	
}
