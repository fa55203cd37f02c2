/*
 * Adds an extra column to records I550 and I555 each time a record is read, built from that
 * record's NM_CAMPO, DESC_CAMPO, TIPO_CAMPO, TAM_CAMPO and DEC_CAMPO fields. registroLido turns
 * those fields into an editor component code, a field type, a size and a number of decimals, then
 * passes them to insereCampos. insereCampos picks the column id from the RAS-book check, creates
 * the physical column through persistencia when colunaJaExiste reports it absent, and then appends
 * the field to the in-memory descriptor metadata. The persistencia, descritor and colunaJaExiste
 * members come from the superclass.
 */
package br.gov.tordetra.sped.contabilpva.validador.observadores;

import br.gov.tordetra.ppgd.gui.swixml.componentes.EnumComponentesSwixml;
import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoEnumInexistente;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import com.google.inject.Inject;

public class ObsCriaColunaCampoI510_4001_V1 extends ObsCriaColunaCampoI510{
	
	/**
	 * Injected session, used only to pass to UtilRegistro.isLivroRAS when the column id is chosen.
	 */
	@Inject
	private SessaoVep sessao; 

	public void registroLido(Registro registro) {
		int camposInformados = registro.getCampos().size();
		int camposEsperados = registro.getMetadadosRegistro().getMetadadosCampos().size();
		
		// The named fields below are read only when the record carries at least as many fields as
		// its metadata declares.
		if (camposInformados < camposEsperados) {	
			return;
		}
		// Text is the default component; INTEIRO replaces it for NUMERICO types, and DECIMAL
		// replaces either when decimals are above zero. The DECIMAL check runs last, so a NUMERICO
		// type with DEC_CAMPO "2" ends up with DECIMAL.
		String componente = String.valueOf(EnumComponentesSwixml.TEXTO.getCodigo());
		String nome = "CAMPO_REF_LINHA_" + registro.getNumeroLinhaArquivo();
		String rotulo = registro.getCampo("NM_CAMPO").getValor();
		String descricao = registro.getCampo("DESC_CAMPO").getValor();
		EnumTipoCampo tipo = EnumTipoCampo.CARACTER;
		if(!Campo.verificaVazio(registro.getCampo("TIPO_CAMPO").getValor())){
			try{
				tipo = EnumTipoCampo.get(registro.getCampo("TIPO_CAMPO").getValor());
				if (tipo == EnumTipoCampo.NUMERICO) {
					componente = String.valueOf(EnumComponentesSwixml.INTEIRO.getCodigo());
				}
			}catch (ExcecaoEnumInexistente e){
				tipo = EnumTipoCampo.CARACTER;
			}
		}
		// The size is never below 1: TAM_CAMPO "0" or "-3" gives 1, while "12" gives 12. A
		// non-numeric value throws NumberFormatException, which is not caught here.
		int tamanho = 1;
		if(!Campo.verificaVazio(registro.getCampo("TAM_CAMPO").getValor())){
			int aux = Integer.parseInt(registro.getCampo("TAM_CAMPO").getValor());
			tamanho = aux > tamanho ? aux : tamanho;
		}
		int decimais = 0;
		if(!Campo.verificaVazio(registro.getCampo("DEC_CAMPO").getValor())){
			// Decimals are taken as given, with no lower or upper bound applied.
			decimais = Integer.parseInt(registro.getCampo("DEC_CAMPO").getValor());
			if (decimais > 0) {
				componente = String.valueOf(EnumComponentesSwixml.DECIMAL.getCodigo());
			}
		}
		insereCampos(componente, nome, rotulo, descricao, tipo, tamanho, decimais);
	}
	
	private void insereCampos(String componente, String nome, String rotulo,
			String descricao, EnumTipoCampo tipo, int tamanho, int decimais) {	
		MetadadosCampo metadadosCampoAdicionalI550;
		MetadadosCampo metadadosCampoAdicionalI555;

		// RAS books use the label as the column id; other books use the line-based name. I550 and
		// I555 get separate instances, so each carries its own edit metadata.
		if(!UtilRegistro.isLivroRAS(sessao, persistencia, descritor)){
			metadadosCampoAdicionalI550 = new MetadadosCampo(nome, descricao, rotulo, tipo, tamanho, decimais);
			metadadosCampoAdicionalI555 = new MetadadosCampo(nome, descricao, rotulo, tipo, tamanho, decimais);
		}else{
			metadadosCampoAdicionalI550 = new MetadadosCampo(rotulo, descricao, rotulo, tipo, tamanho, decimais);
			metadadosCampoAdicionalI555 = new MetadadosCampo(rotulo, descricao, rotulo, tipo, tamanho, decimais);
		}

		try 
		{
			// The database column and the descriptor entry are checked separately. Reading the
			// same definition again then duplicates neither.
			if (!colunaJaExiste("reg_I550", metadadosCampoAdicionalI550.getId())) {
				persistencia.adicionarCampoEmRegistro(metadadosCampoAdicionalI550, "I550");
			}
						
			MetadadosRegistro metadadosRegistroAlterado = descritor.getMetadadosRegistro("I550");
			
			if (metadadosRegistroAlterado.getMetadadosCampo(metadadosCampoAdicionalI550.getId()) == null) {
				// The Y position equals the current field count, so the field is placed after the
				// existing ones, e.g. 10 fields give position 10.
				int posicaoY = metadadosRegistroAlterado.getMetadadosCampos().size();
				MetadadosEdicaoCampo metadadosEdicaoCampo = new MetadadosEdicaoCampo(true, true, 0, posicaoY, 20, componente, "", true);
				metadadosCampoAdicionalI550.addMetadados(metadadosEdicaoCampo);
				metadadosRegistroAlterado.addMetadados(metadadosCampoAdicionalI550);
			}

			if (!colunaJaExiste("reg_I555", metadadosCampoAdicionalI555.getId())) {
				persistencia.adicionarCampoEmRegistro(metadadosCampoAdicionalI555, "I555");
			}		
			
			metadadosRegistroAlterado = descritor.getMetadadosRegistro("I555");
			if (metadadosRegistroAlterado.getMetadadosCampo(metadadosCampoAdicionalI555.getId()) == null) {
				int posicaoY = metadadosRegistroAlterado.getMetadadosCampos().size();
				MetadadosEdicaoCampo metadadosEdicaoCampo = new MetadadosEdicaoCampo(true, true, 0, posicaoY, 20, componente, "", true);
				metadadosCampoAdicionalI555.addMetadados(metadadosEdicaoCampo);
				metadadosRegistroAlterado.addMetadados(metadadosCampoAdicionalI555);
			}
		} catch (ExcecaoAcessoPersistencia e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}		
	}
}
