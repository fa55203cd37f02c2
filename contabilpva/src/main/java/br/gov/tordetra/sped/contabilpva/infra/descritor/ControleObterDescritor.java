/*
 * Finds escrituração descriptors and extends a descriptor's registro metadata with extra fields
 * that are read from the records of an open database. A descriptor can be found by final date, by
 * identifier and version, by resource path, or as the fixed creation-screen descriptor.
 * criarCamposAdicionaisNoDescritor is the entry point for extension: it runs the I020 step and
 * then the I510 step, and marks the descriptor so later calls skip it. Each step opens persistence
 * for the named database and walks every record of its source registro. For each record it builds
 * a field with edit metadata placed after the target registro's existing fields, and adds it only
 * if that id is absent. The iterator and the persistence are closed in finally.
 */
package br.gov.tordetra.sped.contabilpva.infra.descritor;

import br.gov.tordetra.ppgd.gui.swixml.componentes.EnumComponentesSwixml;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.util.DescritorUtils;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValorValido;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoEnumInexistente;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;
import br.gov.tordetra.vepxml.nucleo.fachada.FachadaNucleo;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ControleObterDescritor {
	
	private static ControleObterDescritor singleton;
	
	/**
	 * Keys are descriptors that already received their extra fields. Only containsKey is
	 * consulted, so the stored value is always true and is never read.
	 */
	protected Map<DescritorEscrituracao, Boolean> descritoresComCamposAdicionais = new HashMap<DescritorEscrituracao, Boolean>();

	public static ControleObterDescritor getSingleton() {

		// The instance is created on the first call and the same one is returned afterwards, so
		// the map of extended descriptors is shared by all callers.
		if (singleton == null) {
			singleton = new ControleObterDescritor();
		}
		return singleton;
	}

	public DescritorEscrituracao getDescritorEscrituracao(Date dataFinal) {

		EnumXmlDescritorEscrituracao enumDescritor = EnumXmlDescritorEscrituracao
				.get(dataFinal);
		// A date with no matching descriptor is reported as the escrituração-not-supported
		// exception instead of returning null.
		if(enumDescritor == null){
			throw FabricaExcecao.getExcecaoEscrituracaoNaoSuportada();
		}
		
		return enumDescritor.getDescritorVigente();
	}
	
	public DescritorEscrituracao getDescritorEscrituracao(int identificador, int versao) {

		// The identifier is boxed so that the Integer overload of get is called, not the Date one.
		EnumXmlDescritorEscrituracao enumDescritor = EnumXmlDescritorEscrituracao
				.get(Integer.valueOf(identificador));
		if(enumDescritor == null){
			throw FabricaExcecao.getExcecaoEscrituracaoNaoSuportada();
		}
		
		return enumDescritor.getDescritorPelaVersao(versao);
	}
	
	public DescritorEscrituracao getDescritor(String caminhoDescritor){
		// Loads the serialized copy kept beside the XML name, so "/descritor/x.xml" becomes
		// "/descritor/x.obj". Every ".xml" in the path is replaced.
		caminhoDescritor = caminhoDescritor.replace(".xml", ".obj");
		
		DescritorEscrituracao descritorEscrituracao = null;
		try(InputStream rs = ControleObterDescritor.class.getResourceAsStream(caminhoDescritor)) {
			descritorEscrituracao = FachadaNucleo.getDescritorEscrituracaoSerializado(rs);
		} catch (ExcecaoVEP | IOException e) {
			// Deserialization failures and stream-close failures are both wrapped as the
			// system-error exception.
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
		
		return descritorEscrituracao;
	}

	public void criarCamposAdicionaisNoDescritor(String nomeBd,
			ConfiguracaoConexaoPersistencia configuracoes,
			DescritorEscrituracao descritor, boolean isMF,boolean isLivroRAS) {

		// verifica se o descritor já possui os campos adicionais para não os
		// incluir novamente
		if (this.descritoresComCamposAdicionais.containsKey(descritor))
			return;

		criaCamposAdicionaisI020(nomeBd, configuracoes, descritor, isMF);
		criaCamposAdicionaisI510(nomeBd, configuracoes, descritor,isLivroRAS);
		// The descriptor is marked only after both steps finish. If either step throws, a later
		// call repeats both steps, and the id checks before each add keep fields from being
		// duplicated.
		this.descritoresComCamposAdicionais.put(descritor, true);
	}

	/**
	 * Each I020 record describes one field to add to another registro: REG_COD names the target
	 * registro, CAMPO gives the label, and DESCRICAO and TIPO give the description and type.
	 */
	public void criaCamposAdicionaisI020(String nomeBd,
			ConfiguracaoConexaoPersistencia configuracoes,
			DescritorEscrituracao descritor, boolean isMF) {

		IPersistencia persistencia = null;
		IIteradorRegistro registros = null;
		try {
			persistencia = FachadaVepModuloPersistencia.getGerentePersistencia(descritor).abrirPersistencia(nomeBd, descritor, configuracoes);
			MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro("I020");
			registros = persistencia.getRegistroDAO().selecionarTodos(metadadosRegistro);
			boolean is4001 = EnumXmlDescritorEscrituracao.DESCRITOR_4001.getIdDescritor() <= Integer.parseInt(descritor.getId());
			for (Registro registro : registros) {
			// campo correspondente a REG_COD
			String regAlterado = registro.getCampo("REG_COD").getValor();
			// campo correspondente a CAMPO
			String rotulo = registro.getCampo("CAMPO").getValor(); // rotulo
																	// sera igual
																	// ao nome na
																	// tabela
			// campo correspondente a descricao
			String descricao = StringUtils.capitalize(registro.getCampo(
					"DESCRICAO").getValor().toLowerCase());
			// campo correspondente a tipo
			String tipo = registro.getCampo("TIPO").getValor();

			MetadadosRegistro metadadosRegistroAlterado = descritor
					.getMetadadosRegistro(regAlterado);
			String nomeCampo = (is4001) ? rotulo
					: "CAMPO_REF_LINHA_"+registro.getNumeroLinhaArquivo();
			MetadadosCampo metadadosCampoAdicional;
			String componente;
			// Outside MF, type "N" gives a numeric field of size 19 with 2 decimals, and any other
			// type gives a character field of size 255. Under MF, the size is always
			// TAMANHO_DEFAULT_CAMPO_NUMERICO, even for character fields.
			if (!isMF) {
				EnumTipoCampo tipoCampo = (tipo.equals("N")) ? EnumTipoCampo.NUMERICO
						: EnumTipoCampo.CARACTER;
				int decimais = (tipo.equals("N")) ? 2 : 0;
				int tamanho = (tipo.equals("N")) ? 19 : 255;

				metadadosCampoAdicional = new MetadadosCampo(nomeCampo,
						descricao, descricao, tipoCampo, tamanho, decimais);

			} else {
				EnumTipoCampo tipoCampo = (tipo.equals("N")) ? EnumTipoCampo.NUMERICO
						: EnumTipoCampo.CARACTER;
				int decimais = (tipo.equals("N")) ? 2 : 0;
				metadadosCampoAdicional = new MetadadosCampo(nomeCampo,
						descricao, descricao, tipoCampo,
						EnumTipoCampo.TAMANHO_DEFAULT_CAMPO_NUMERICO, decimais);

				// Fields whose name starts with IND_DC_ accept only the values D and C.
				if (nomeCampo.startsWith("IND_DC_")) {
					MetadadosValorValido metadadosValorValido = new MetadadosValorValido(
							DescritorUtils.criarElementoValoresValidos());
					metadadosValorValido.parseValores("D=Devedor;C=Credor");
					metadadosCampoAdicional
							.addMetadados(metadadosValorValido);

				}

			}
			// The component follows the final field type: numeric fields use MOEDA and all other
			// fields use TEXTO.
			if (metadadosCampoAdicional.getTipo().equals(
					EnumTipoCampo.NUMERICO)) {

				componente = String.valueOf(EnumComponentesSwixml.MOEDA
						.getCodigo());
			} else {
				componente = String.valueOf(EnumComponentesSwixml.TEXTO
						.getCodigo());
			}
			// The current field count becomes the vertical position, so a registro with 8 fields
			// places the new one at y=8, after the existing fields.
			int posicaoY = metadadosRegistroAlterado.getMetadadosCampos()
					.size();
			MetadadosEdicaoCampo metadadosEdicaoCampo = new MetadadosEdicaoCampo(
					true, true, 0, posicaoY, 20, componente, "", true);

			metadadosCampoAdicional.addMetadados(metadadosEdicaoCampo);

			// If the registro already has a field with this id it is left unchanged, and the newly
			// built metadata is discarded.
			if (metadadosRegistroAlterado.getMetadadosCampo(metadadosCampoAdicional.getId()) == null) {
				metadadosRegistroAlterado
						.addMetadados(metadadosCampoAdicional);
			}
			}
		} finally {
			if (registros != null) {
				// The iterator is closed before the persistence it reads from.
				registros.fechar();
			}
			if (persistencia != null) {
				persistencia.fecharPersistencia();
			}
		}
	}

	/**
	 * Each I510 record defines one field, which is added to both I550 and I555.
	 */
	public void criaCamposAdicionaisI510(String nomeBd,
			ConfiguracaoConexaoPersistencia configuracoes,
			DescritorEscrituracao descritor,boolean isLivroRAS) throws ExcecaoAcessoPersistencia {
		IPersistencia persistencia = null;
		IIteradorRegistro registros = null;
		try {
			persistencia = FachadaVepModuloPersistencia.getGerentePersistencia(descritor).abrirPersistencia(nomeBd, descritor, configuracoes);
			MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro("I510");
			registros = persistencia.getRegistroDAO()
					.selecionarTodos(metadadosRegistro);
			for (Registro registro : registros) {
				String nome = "CAMPO_REF_LINHA_"+registro.getNumeroLinhaArquivo();
				String rotulo = registro.getCampo("NM_CAMPO").getValor();
				String descricao = registro.getCampo("DESC_CAMPO").getValor();
				EnumTipoCampo tipo = EnumTipoCampo.CARACTER;
				String componente = String.valueOf(EnumComponentesSwixml.TEXTO.getCodigo());
				// An empty TIPO_CAMPO leaves the field as character with TEXTO. An unknown code is
				// caught and also falls back to character, and a numeric type switches the
				// component to INTEIRO.
				if (!Campo.verificaVazio(registro.getCampo("TIPO_CAMPO").getValor())) {
					try {
						tipo = EnumTipoCampo.get(registro.getCampo("TIPO_CAMPO").getValor());
						if (tipo == EnumTipoCampo.NUMERICO) {
							componente = String.valueOf(EnumComponentesSwixml.INTEIRO.getCodigo());
						}						
						
					} catch (ExcecaoEnumInexistente e) {
						tipo = EnumTipoCampo.CARACTER;						
					}
				}
				// An empty TAM_CAMPO leaves the size at 0, while non-numeric text makes
				// Integer.valueOf throw NumberFormatException out of the method.
				int tamanho = 0;
				if (!Campo.verificaVazio(registro.getCampo("TAM_CAMPO")
						.getValor())) {
					tamanho = Integer.valueOf(registro.getCampo("TAM_CAMPO")
							.getValor());
				}
				int decimais = 0;
				if (!Campo.verificaVazio(registro.getCampo("DEC_CAMPO")
						.getValor())) {
					decimais = Integer.valueOf(registro.getCampo("DEC_CAMPO")
							.getValor());
					// Any decimals override the component with DECIMAL; for example, DEC_CAMPO "2"
					// on a numeric field replaces INTEIRO.
					if (decimais > 0) {
						componente = String.valueOf(EnumComponentesSwixml.DECIMAL.getCodigo());
					}					
				}
				MetadadosCampo metadadosCampoAdicional = new MetadadosCampo(nome,
						descricao, rotulo, tipo, tamanho, decimais);
				// For Livro RAS, the NM_CAMPO value becomes the field id in place of the
				// line-based name.
				if (isLivroRAS ){
					 metadadosCampoAdicional = new MetadadosCampo(rotulo,
								descricao, descricao, tipo, tamanho, decimais);
				}
				// Inclui o campo no registro I550
				MetadadosRegistro metadadosRegistroAlterado = descritor
						.getMetadadosRegistro("I550");
				int posicaoY = metadadosRegistroAlterado.getMetadadosCampos()
						.size();
				MetadadosEdicaoCampo metadadosEdicaoCampo = new MetadadosEdicaoCampo(
						true, true, 0, posicaoY, 20, componente, "", true);
				metadadosCampoAdicional.addMetadados(metadadosEdicaoCampo);

				if (metadadosRegistroAlterado
						.getMetadadosCampo(metadadosCampoAdicional.getId()) == null) {
					metadadosRegistroAlterado
							.addMetadados(metadadosCampoAdicional);
				}

				// Inclui o mesmo campo no registro I555
				metadadosCampoAdicional = new MetadadosCampo(nome,
						descricao, rotulo, tipo, tamanho, decimais);
				if (isLivroRAS ){
					 metadadosCampoAdicional = new MetadadosCampo(rotulo,
								descricao, rotulo, tipo, tamanho, decimais);
				}
				 metadadosRegistroAlterado = descritor
						.getMetadadosRegistro("I555");
					 // The position is recomputed from I555's own field count, which can differ
					 // from I550's.
					 posicaoY = metadadosRegistroAlterado.getMetadadosCampos()
						.size();
					 metadadosEdicaoCampo = new MetadadosEdicaoCampo(
							true, true, 0, posicaoY, 20, componente, "", true);
				metadadosCampoAdicional.addMetadados(metadadosEdicaoCampo);

				if (metadadosRegistroAlterado
						.getMetadadosCampo(metadadosCampoAdicional.getId()) == null) {
					metadadosRegistroAlterado
							.addMetadados(metadadosCampoAdicional);
				}

			}
		} finally {
			if (registros != null) {
				registros.fechar();
			}
			if (persistencia != null) {
				persistencia.fecharPersistencia();
			}

		}

	}

	public DescritorEscrituracao getDescritorTelaCriarEscrituracao()
			throws ExcecaoVEP {

		// Loads from a fixed classpath resource, bypassing the date and id lookups. Unlike
		// getDescritor, it lets ExcecaoVEP propagate without wrapping it.
		return FachadaNucleo
				.getDescritorEscrituracaoSerializado(ControleObterDescritor.class
						.getResourceAsStream("/descritor/criarescrituracao/descritor.obj"));
	}
}
