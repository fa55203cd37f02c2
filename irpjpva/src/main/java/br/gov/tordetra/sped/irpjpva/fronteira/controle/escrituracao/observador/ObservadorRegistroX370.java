/*
 * Keeps X375 child records in step with their parent X370 record. When an X370 is included, or
 * when an edit changes its METODO, inserirFilhosX375 builds one X375 per item of an external table
 * chosen by that method's profile. On a METODO change the old children are deleted first, so the
 * new set replaces them. Failures reading the external table go to the application's exception
 * handler instead of propagating.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.DadosTabelaPerfil;
import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorRegistroAbstrato;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.ModificadorTipo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

public class ObservadorRegistroX370 extends ObservadorRegistroAbstrato {

	@Inject
	private SessaoVep sessao;

	@Inject
	protected IPersistencia persistencia;

	@Inject
	protected DescritorEscrituracao descritor;

	@Inject
	private FabricaObjetosVep fabricaObjetos;

	@Override
	public void notificarInclusaoRegistro(Registro registroNovo) {
		// The read failure is caught here, so the inclusion notification returns normally.
		try {
			inserirFilhosX375(registroNovo);
		} catch (ExcecaoLeituraTabelaExterna e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}

	/**
	 * Only a METODO of PRL, MCL, MLT, MDL or PIC gets children; any other value returns without
	 * inserting anything. The X375 profile for that method selects the table. Each item fills
	 * CODIGO and DESCRICAO, and VALOR starts as 0,00 for numeric field types or empty otherwise.
	 */
	public void inserirFilhosX375(Registro registro) throws ExcecaoLeituraTabelaExterna {
		String metodo = registro.getCampo("METODO").getValor();
		if (!metodo.equals("PRL") && !metodo.equals("MCL")	&& !metodo.equals("MLT") && !metodo.equals("MDL") && !metodo.equals("PIC")) {
			return;
		}
		String perfil = DadosTabelaPerfil.obterPerfil("X375", registro.getCampo("METODO").getValor());
		MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro("X375");
		// Built with the parent's id, which links every child to it; this one instance is refilled
		// and inserted for each table item.
		Registro regX375 = new Registro(registro.getId(), metadadosRegistro);
		final DadosTabelaPerfil dadosTabelaPerfil = DadosTabelaPerfil.obterDadosTabelaPerfil("X375", perfil);
		List<IItemDataSourceComValidade> itens = dadosTabelaPerfil.getTabela().getListaItens();
		for (IItemDataSourceComValidade item : itens) {
			String codigo = item.getCodigo();
			regX375.getCampo("CODIGO").setValor(codigo);
			regX375.getCampo("DESCRICAO").setValor(item.getDescricao());
			MetadadosCampo metadadosCampo = metadadosRegistro.getMetadadosCampo("VALOR");
			// For an externally defined VALOR, the modifier for this item's code is set before the
			// type check below, so the check sees the type that applies to this code.
			if (metadadosCampo.isDefinicaoExterna()) {
				ModificadorTipo modificadorTipo = UtilValidacao.obterModificadorTipo(codigo, descritor, metadadosRegistro, metadadosCampo, sessao, fabricaObjetos, persistencia);
				metadadosCampo.setModificadorTipo(modificadorTipo);
			}
			if (metadadosCampo.getTipo() == EnumTipoCampo.NUMERICO || metadadosCampo.getTipo() == EnumTipoCampo.NUMERICO_COM_SINAL) {
				regX375.getCampo("VALOR").setValor("0,00");
			}
			else {
				regX375.getCampo("VALOR").setValor("");
			}
			// Clears that modifier so it does not stay on the field metadata after this item.
			metadadosCampo.setModificadorTipo(null);
			persistencia.getRegistroDAO().inserir(regX375);
		}
	}

	/**
	 * Runs before the edit is saved, so the copy selected by ID still holds the old METODO. Only
	 * when it differs from the edited value are the children with this ID_PAI removed and rebuilt;
	 * an unchanged METODO leaves them alone.
	 */
	@Override
	public void notificarPreAlteracao(Registro registroAlterado) {
		List<FiltroCampoValorComparador> filtro = new ArrayList<FiltroCampoValorComparador>();
		filtro.add(new FiltroCampoValorComparador("ID",	registroAlterado.getId().toString(), EnumComparadores.IGUAL));
		Registro registroAntigo = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("X370"), filtro);
		String metodoAntigo = registroAntigo.getCampo("METODO").getValor();
		if (!metodoAntigo.equals(registroAlterado.getCampo("METODO").getValor())) {
			filtro = new ArrayList<FiltroCampoValorComparador>();
			filtro.add(new FiltroCampoValorComparador("ID_PAI", registroAlterado.getId().toString(), EnumComparadores.IGUAL));
			// Removal comes before insertion so the new children never sit beside the old set.
			persistencia.getRegistroDAO().removerTodos(descritor.getMetadadosRegistro("X375"), filtro);
			try {
				inserirFilhosX375(registroAlterado);
			} catch (ExcecaoLeituraTabelaExterna e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		}
	}




}
