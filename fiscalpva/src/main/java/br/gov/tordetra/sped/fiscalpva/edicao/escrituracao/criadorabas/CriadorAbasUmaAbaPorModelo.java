/*
 * Builds one tab per valid code of a configured model field, taking the codes from that field's
 * valid-value metadata. Each tab gets a TableModelRegistro that filters the parent's records by
 * its code, and also by the operation when the record type has IND_OPER. The protected getAbas
 * overload does the work and returns either Aba objects or only the codes, following the key order
 * of the valid-value map. getIndiceAba reuses the code list to find a record's tab position.
 * Without registration properties, the work goes to the CriadorAbaPorRegistro instance from the
 * object factory.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.criadorabas;

import br.gov.tordetra.sped.fiscalpva.edicao.constantes.EnumCriadorAbasPropriedades;
import br.gov.tordetra.sped.fiscalpva.validador.Operacao;
import br.gov.tordetra.vepxml.edicao.controller.abas.Aba;
import br.gov.tordetra.vepxml.edicao.controller.abas.ConfiguracaoAba;
import br.gov.tordetra.vepxml.edicao.controller.abas.CriadorAbaPorRegistro;
import br.gov.tordetra.vepxml.edicao.controller.abas.CriadorAbasAbstrato;
import br.gov.tordetra.vepxml.edicao.geradortitulo.IGeradorTitulo;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular;
import br.gov.tordetra.vepxml.edicao.view.tabela.TableModelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValorValido;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.controles.IGerenteObrigatoriedade;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cada aba exibe registros que possuem o mesmo modelo.
 * 
 * Para utilizar esse criador de abas é necessário indicar qual campo
 * identifica o modelo da aba.
 * 
 * O campo é indicado através da propriedade:
 * {@link EnumCriadorAbasPropriedades#PROP_ID_CAMPO_MODELO}
 * 
 */
public class CriadorAbasUmaAbaPorModelo extends CriadorAbasAbstrato {
	
	/**
	 * Injected generator that turns each tab's properties, including TITULO_ABA and AJUDA, into
	 * the tab title and help text.
	 */
	@Inject 
	protected IGeradorTitulo geradorTitulo;
	
	@Override
	/**
	 * Cria as abas com os respectivos modelos de documento.
	 */
	public List<Aba> getAbas(ConfiguracaoAba configuracaoAbas,
			Registro registroPai) throws ExcecaoRegistroCorrompido,
			ExcecaoAcessoPersistencia {
		
		// The cast holds because requesting Aba.class makes the helper put Aba objects in its
		// list.
		return (List<Aba>) getAbas(configuracaoAbas, registroPai, Aba.class);
	}

	/**
	 * classeDeRetorno chooses the element type: Aba.class builds panels and tabs, and any other
	 * class collects the codes as Strings. When properties exist but no model field is configured,
	 * an empty list is returned.
	 */
	@SuppressWarnings("unchecked")
	protected Object getAbas(ConfiguracaoAba configuracaoAbas,
			Registro registroPai, Class classeDeRetorno) throws ExcecaoRegistroCorrompido,
			ExcecaoAcessoPersistencia {
		List<FiltroCampoValorComparador> filtro = new ArrayList<FiltroCampoValorComparador>();
		MetadadosRegistro metadadosRegistro = configuracaoAbas.getMetadadosRegistro();
		boolean modoEdicao = configuracaoAbas.isModoEdicao();
		List<Object> abas = new ArrayList<Object>();
 
		IGerenteObrigatoriedade gerenteObrigatoriedade = (IGerenteObrigatoriedade) fabricaObjetos
				.getInstancia(IGerenteObrigatoriedade.class);
		/*
		 * O listener de seleção de aba é associado somente à primeira aba
		 * criada; ao criá-la o modelo dessa aba é gravado na sessão.
		 */
		boolean inseriuListener = false;
		// A single listener per call, with its attributes injected by the object factory before it
		// is used below.
		SelecaoAbaModeloListener selecaoAbaModeloListener = new SelecaoAbaModeloListener();
		fabricaObjetos.injetarAtributosDoObjeto(selecaoAbaModeloListener);
		if (configuracaoAbas.getPropriedadesRegistro() != null) {
			String operacao = (String) configuracaoAbas
					.getPropriedadesRegistro().get(
							EnumCriadorAbasPropriedades.PROP_OPERACAO
									.getIdPropriedade());
			String campoModelo = (String) configuracaoAbas
					.getPropriedadesRegistro()
					.get(EnumCriadorAbasPropriedades.PROP_ID_CAMPO_MODELO
							.getIdPropriedade());
			Map<String, Object> parametrosObrigatoriedade = new HashMap<String, Object>();
			// Same mapping as for the filter: only "Entrada" gives ENTRADA. A missing operation
			// property throws NullPointerException.
			Operacao operacaoObrigatoriedade = operacao.equals("Entrada")? Operacao.ENTRADA:Operacao.SAIDA;			
			parametrosObrigatoriedade.put("operacao", operacaoObrigatoriedade);
 
			// Without a model field no filter or tab is built, and the empty list is returned.
			if (campoModelo != null) {
				MetadadosCampo metadadosCampoOperacao = metadadosRegistro
						.getMetadadosCampo("IND_OPER");
				MetadadosCampo metadadosCampoModelo = metadadosRegistro
						.getMetadadosCampo(campoModelo);
				//O criador de abas por modelo é utilizado tanto pelos registros que possuem IND_OPER 
				//como pelos registros que não possuem. Quando os registros não possuem não se filtra por 
				//ind_oper
				if (metadadosCampoOperacao != null) {
					// This IND_OPER filter is shared by every tab; for example, operation "Saida"
					// adds IND_OPER = 1 once here.
					FiltroCampoValorComparador filtroOperacao = new FiltroCampoValorComparador(
							"IND_OPER", operacao.equals("Entrada") ? "0"
									: "1", EnumComparadores.IGUAL);
					filtro.add(filtroOperacao);
				}
				// The model field must exist in the record metadata and carry valid-value
				// metadata, otherwise these chained calls fail.
				MetadadosValorValido metadadosValoresValidos = metadadosCampoModelo
						.getMetadadosValorValido();
				Map<String, String> valoresValidos = metadadosValoresValidos
						.getValorDescricao();

				for (String codModelo : valoresValidos.keySet()) {
					// Codes 63 and 65 are skipped for Entrada only. matches needs the whole string
					// to match, so a code like "630" is not skipped.
					if (codModelo.matches("63|65") && operacao.equals("Entrada")) {
						continue;
					}
					// A fresh copy per code keeps the shared list untouched; without it the second
					// tab would filter by two model codes at once and match nothing.
					List<FiltroCampoValorComparador> filtroDaAba = new ArrayList<FiltroCampoValorComparador>(
							filtro.size());
					for (FiltroCampoValorComparador f : filtro) {
						filtroDaAba.add(f);
					}
					FiltroCampoValorComparador filtroModelo = new FiltroCampoValorComparador(
							campoModelo, codModelo, EnumComparadores.IGUAL);
 
					filtroDaAba.add(filtroModelo);
					TableModelRegistro modelRegistro = TableModelRegistro
							.getNovaInstancia(persistencia, metadadosRegistro,
									registroPai == null ? 0 : registroPai
											.getId(), filtroDaAba,
									fabricaObjetos);

					// Outside edit mode a code with no records gets no tab, so fewer tabs than
					// valid codes can result.
					if (!modoEdicao && modelRegistro.getQuantidadeRegistros() < 1)
						continue;
					// The obligation is asked with the same record type and operation for every
					// code, so the answer does not vary per tab.
					EnumTipoObrigatoriedadeRegistro tipoObrigatoriedade = gerenteObrigatoriedade
							.getObrigatoriedadeRegistro(metadadosRegistro,
									parametrosObrigatoriedade);

					//Se o registro não deve existir e não existe nenhum registro então não crie a aba
					if (tipoObrigatoriedade == EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR &&
							modelRegistro.getQuantidadeRegistros() <= 0) {
							// Even in edit mode, a forbidden type with no records for this code
							// gets no tab.
							continue;
					}
					if (classeDeRetorno == Aba.class ) {
						// PROP_MODELO_DA_ABA is put before putAll, so a key of the same name in
						// the configured properties would replace this code.
						Map<String, String> propriedadesRegistro = new HashMap<String, String>();
						propriedadesRegistro
								.put(
										EnumCriadorAbasPropriedades.PROP_MODELO_DA_ABA.getIdPropriedade(),
										codModelo);
						propriedadesRegistro.putAll(configuracaoAbas.getPropriedadesRegistro());
						PainelExibirRegistrosTabular painelExibirRegistroTabular = new PainelExibirRegistrosTabular(
								metadadosRegistro, modelRegistro, fabricaObjetos,
								modoEdicao, true, propriedadesRegistro);
	 
						adicionarListenersSelecaoRegistro(painelExibirRegistroTabular);
			
						//Utiliza a descrição do modelo tanto para a ajuda como para o título da aba				
						propriedadesRegistro.put("AJUDA", valoresValidos
								.get(codModelo));
						propriedadesRegistro.put("TITULO_ABA", valoresValidos
								.get(codModelo));
						
						//Não permite que vários listeners sejam adicionados
						if (inseriuListener){
							// After the first tab the variable is cleared, so each later tab
							// receives Collections.singletonList(null), and only the first built
							// code is written to the session.
							selecaoAbaModeloListener = null;
						}else{
							selecaoAbaModeloListener.inserirModeloNaSessao(codModelo);
						}
						
						Aba aba = new Aba(painelExibirRegistroTabular, geradorTitulo
								.getTituloAba(metadadosRegistro,
										propriedadesRegistro), geradorTitulo
								.getTextoAjuda(metadadosRegistro,
										propriedadesRegistro), Collections.singletonList(selecaoAbaModeloListener));
						abas.add(aba);
						// Set only after a tab is actually added, so codes skipped earlier do not
						// count as the first tab.
						inseriuListener=true;
					} else {
						// Codes are collected under the same skip rules as tabs, so a code's
						// position here matches its tab's index.
						abas.add(codModelo);
					}
				}
			}
		}else{
			// With no properties at all, the registration-based creator from the object factory
			// builds the tabs instead.
			return ((CriadorAbaPorRegistro)fabricaObjetos.getInstancia(CriadorAbaPorRegistro.class)).getAbas(configuracaoAbas, registroPai);
		}
		return abas;
	}

	@SuppressWarnings("unchecked")
	public int getIndiceAba(ConfiguracaoAba configuracaoAbas,
			Registro registro) throws ExcecaoRegistroCorrompido,
			ExcecaoAcessoPersistencia {

		// The first ascendant is taken as the parent; an empty ascendant list makes get(0) throw
		// IndexOutOfBoundsException.
		Registro registroPai = (Registro) persistencia.getRegistroDAO()
				.selecionarRegistrosAscendentes(registro).get(0);

		// The code list is rebuilt with the tab filters and skip rules, so its positions line up
		// with the tabs created for the same parent.
		List<String> codModelos = (List<String>) getAbas(configuracaoAbas, registroPai, String.class);
		String nomeCampoModelo = (String) configuracaoAbas
				.getPropriedadesRegistro().get(
						EnumCriadorAbasPropriedades.PROP_ID_CAMPO_MODELO
								.getIdPropriedade());

		// The record must have the configured model field, or getCampo's result cannot supply a
		// value.
		String codModeloReferencia = registro.getCampo(nomeCampoModelo)
				.getValor();
		int indice = 0;
		for (String codModelo : codModelos) {
			if (codModelo.equals(codModeloReferencia)) {
				return indice;
			}
			indice++;
		}
		// Returns -1 when the record's code has no tab, for example code 63 under operation
		// Entrada.
		return -1;
	}

	/**
	 * Counts every valid code in the metadata, without the operation, record-count or obligation
	 * skips that getAbas applies. registro is not used.
	 */
	public int getQtdeAbas(ConfiguracaoAba configuracaoAbas,
			Registro registro) {
		Map<String, String> valoresValidos = getValoresValidos(configuracaoAbas);
		return valoresValidos.size();
	}

	/**
	 * Requires registration properties holding a model field id, and valid-value metadata for that
	 * field.
	 */
	protected Map<String, String> getValoresValidos(
			ConfiguracaoAba configuracaoAbas) {
		String campoModelo = (String) configuracaoAbas
				.getPropriedadesRegistro().get(
						EnumCriadorAbasPropriedades.PROP_ID_CAMPO_MODELO
								.getIdPropriedade());
		MetadadosRegistro metadadosRegistro = configuracaoAbas.getMetadadosRegistro();

		MetadadosCampo metadadosCampoModelo = metadadosRegistro
				.getMetadadosCampo(campoModelo);
		MetadadosValorValido metadadosValoresValidos = metadadosCampoModelo
				.getMetadadosValorValido();
		Map<String, String> valoresValidos = metadadosValoresValidos
				.getValorDescricao();
		return valoresValidos;
	}
}
