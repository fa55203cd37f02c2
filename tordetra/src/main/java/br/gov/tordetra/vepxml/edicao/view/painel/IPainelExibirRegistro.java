/*
 * Declares the panel that shows one record of a type with its metadata, properties, edit mode,
 * model and object factory; edit buttons and actions read the shown record through it and call
 * exibirRegistro, validarRegistroExibido and fechar on it.
 */
package br.gov.tordetra.vepxml.edicao.view.painel;

import java.util.Map;

import br.gov.tordetra.vepxml.edicao.model.DadosRegistroModel;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

/** Painel que exibe registros de um tipo; as ações de edição agem sobre ele. */
public interface IPainelExibirRegistro {

	Registro getRegistroExibido();

	MetadadosRegistro getMetadadosRegistroExibido();

	Map<String, String> getPropriedadesRegistroExibido();

	boolean isModoEdicao();

	DadosRegistroModel getModelRegistro();

	FabricaObjetosVep getFabricaObjetos();

	void exibirRegistro(Registro registro, boolean modoEdicao);

	boolean validarRegistroExibido();

	void fechar();
}
