/*
 * Extends a record type with an extra field described by a valid record. The field is typed by its
 * TIPO value and shaped by whether UtilRegistro reports a functional currency. The field is built
 * from CAMPO, and if the target record already has a field with its id, processing ends before
 * anything is persisted. Otherwise the column goes to persistence and then to the descriptor
 * metadata.
 */
package br.gov.tordetra.sped.contabilpva.validador.observadores;

import br.gov.tordetra.ppgd.gui.swixml.componentes.EnumComponentesSwixml;
import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.util.DescritorUtils;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValorValido;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador.IObservadorLeituraRegistro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import com.google.inject.Inject;

import java.util.Map;

public class ObsCriaColunaCampoI020_4001_V1 implements IObservadorLeituraRegistro {

	@Inject
	protected IPersistencia persistencia;

	@Inject
	protected DescritorEscrituracao descritor;

	@Inject
	private SessaoVep sessao;

	@Override
	public void parametrizar(Map<String, Object> parametros) {
	}

	@Override
	public void registroLido(Registro registro) {
		//verifica se o registro é válido
		if (!registro.isRegistroValido()) {
			return;
		}
		String regAlterado = registro.getCampo("REG_COD").getValor();
		String campo = registro.getCampo("CAMPO").getValor();
		String descricao = registro.getCampo("DESCRICAO").getValor();
		String tipo = registro.getCampo("TIPO").getValor();
		MetadadosRegistro metadadosRegistroAlterado = descritor.getMetadadosRegistro(regAlterado);

		MetadadosCampo metadadosCampoAdicional;
		EnumTipoCampo tipoCampo;
		int decimais;
		int tamanho;
		// Without functional currency, TIPO "N" gives a numeric field of size 19 with 2 decimals.
		// Any other value, including lowercase "n", gives a 255-character text field.
		if (!UtilRegistro.isMoedaFuncional(sessao, persistencia, descritor)) {
			tipoCampo = tipo.equals("N") ? EnumTipoCampo.NUMERICO : EnumTipoCampo.CARACTER;
			decimais = tipo.equals("N") ? 2 : 0;
			tamanho = tipo.equals("N") ? 19 : 255;
			metadadosCampoAdicional = new MetadadosCampo(campo, descricao, descricao, tipoCampo, tamanho, decimais);
		} else {
			tipoCampo = tipo.equals("N") ? EnumTipoCampo.NUMERICO : EnumTipoCampo.CARACTER;
			decimais = tipo.equals("N") ? 2 : 0;
			metadadosCampoAdicional = new MetadadosCampo(campo, descricao, descricao, tipoCampo,
					EnumTipoCampo.TAMANHO_DEFAULT_CAMPO_NUMERICO, decimais);
			//incluindo os valores que podem ser assumidos pelo campo
			if (campo.startsWith("IND_DC_")) {
				MetadadosValorValido metadadosValorValido = new MetadadosValorValido(
						DescritorUtils.criarElementoValoresValidos());
				metadadosValorValido.parseValores("D=Devedor;C=Credor");
				metadadosCampoAdicional.addMetadados(metadadosValorValido);
			}
		}
		// The duplicate check runs after the field is built because it needs the id, and returning
		// here leaves persistence and metadata untouched.
		if (metadadosRegistroAlterado.getMetadadosCampo(metadadosCampoAdicional.getId()) != null) {
			return;
		}
		String componente;
		// Numeric fields get the currency component for editing, and all others get plain text.
		if (metadadosCampoAdicional.getTipo().equals(EnumTipoCampo.NUMERICO)) {
			componente = String.valueOf(EnumComponentesSwixml.MOEDA.getCodigo());
		} else {
			componente = String.valueOf(EnumComponentesSwixml.TEXTO.getCodigo());
		}
		// Y equals the current field count, which places the field last on the record.
		int posicaoY = metadadosRegistroAlterado.getMetadadosCampos().size();
		MetadadosEdicaoCampo metadadosEdicaoCampo = new MetadadosEdicaoCampo(true, true, 0, posicaoY, 20, componente,
				"", true);
		metadadosCampoAdicional.addMetadados(metadadosEdicaoCampo);
		try {
			persistencia.adicionarCampoEmRegistro(metadadosCampoAdicional, regAlterado);
		} catch (ExcecaoAcessoPersistencia e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		metadadosRegistroAlterado.addMetadados(metadadosCampoAdicional);
	}
}
