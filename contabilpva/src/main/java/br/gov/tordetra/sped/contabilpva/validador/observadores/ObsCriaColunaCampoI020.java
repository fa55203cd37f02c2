/*
 * Turns each valid record that describes an extra column into a new text field on the record type
 * named by its REG_COD, adding the column both to persistence and to the in-memory descriptor
 * metadata.
 */
package br.gov.tordetra.sped.contabilpva.validador.observadores;

import br.gov.tordetra.ppgd.gui.swixml.componentes.EnumComponentesSwixml;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador.IObservadorLeituraRegistro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import com.google.inject.Inject;

import java.util.Map;
import java.util.logging.Level;

public class ObsCriaColunaCampoI020 implements IObservadorLeituraRegistro {

	@Inject
	protected IPersistencia persistencia;

	@Inject
	protected DescritorEscrituracao descritor;

	@Override
	public void parametrizar(Map<String, Object> parametros) {
	}

	@Override
	public void registroLido(Registro registro) {
		//verifica se o registro é válido
		if (!registro.isRegistroValido()) {
			return;
		}
		// REG_COD names the record type to extend, and DESCRICAO and CAMPO fill the second and
		// third arguments of the new field's constructor.
		String regAlterado = registro.getCampo("REG_COD").getValor();
		String campo = registro.getCampo("CAMPO").getValor();
		String descricao = registro.getCampo("DESCRICAO").getValor();
		MetadadosRegistro metadadosRegistroAlterado = descritor.getMetadadosRegistro(regAlterado);
		MetadadosCampo metadadosCampoAdicional = new MetadadosCampo("CAMPO_REF_LINHA_"
				+ registro.getNumeroLinhaArquivo(), descricao, campo, EnumTipoCampo.CARACTER, 255, 0);
		String componente = String.valueOf(EnumComponentesSwixml.TEXTO.getCodigo());
		// Using the current field count as Y places the new field after the existing ones.
		int posicaoY = metadadosRegistroAlterado.getMetadadosCampos().size();
		MetadadosEdicaoCampo metadadosEdicaoCampo = new MetadadosEdicaoCampo(true, true, 0, posicaoY, 20, componente, "", true);
		metadadosCampoAdicional.addMetadados(metadadosEdicaoCampo);
		try {
			persistencia.adicionarCampoEmRegistro(metadadosCampoAdicional, regAlterado);
		} catch (ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		metadadosRegistroAlterado.addMetadados(metadadosCampoAdicional);
	}
}
