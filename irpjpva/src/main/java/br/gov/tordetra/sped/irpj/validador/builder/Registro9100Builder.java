/*
 * Builds one 9100 record that describes a validation finding and writes it to a temporary batch
 * file. The constructor creates the record from the layout's "9100" metadata and copies the
 * identifying fields of the record under validation. The fluent add methods then fill the rule
 * name, expected value, message and other fields, in any order. build must come last: it numbers
 * the record by occurrence and hands it to the batch-insertion control kept in the session.
 */
package br.gov.tordetra.sped.irpj.validador.builder;

import br.gov.tordetra.comum.nucleo.controle.insercaolote.ControleInsercaoLoteRegistrosEspecificados;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.controles.IControleInsercaoLote;
import br.gov.tordetra.vepxml.validador.controles.IControleOcorrencia;

import java.util.Arrays;
import java.util.List;

public class Registro9100Builder {
	
	private Registro reg9100;
	
	/**
	 * Each of these fields is copied only when the source record has a field with that name, so
	 * records without an account or cost center leave those 9100 fields untouched.
	 */
	private static final List<String> CAMPOS = Arrays.asList("PER_APUR", "NUM_ORDEM", "COD_CTA", "CODIGO", "COD_CCUS", "COD_CTA_B", "TRIBUTO", "COD_CTA_REF");
	
	public Registro9100Builder(DescritorEscrituracao descritor, Registro registro) {
		// The id 1 is provisional; build replaces it with the occurrence count.
		reg9100 = new Registro(1, descritor.getMetadadosRegistro("9100"), true);
		
		if (registro != null) {
			reg9100.getCampo("REGISTRO").setValor(registro.getMetadadosRegistro().getId());
			// By default the finding points at the whole record (CAMPO "REG", CONTEUDO set to the
			// record id); addCampo overwrites both with a specific field's id and value.
			reg9100.getCampo("CAMPO").setValor("REG");
			reg9100.getCampo("CONTEUDO").setValor(registro.getMetadadosRegistro().getId());
			
			for (String campo : CAMPOS) {
				if (registro.getCampo(campo) != null)
					reg9100.getCampo(campo).setValor(registro.getCampo(campo).getValor());
			}
		}
	}

	public Registro9100Builder addCampo(Campo campo) {
		if (campo != null) {
			reg9100.getCampo("CAMPO").setValor(campo.getID());
			reg9100.getCampo("CONTEUDO").setValor(campo.getValor());
		}
		return this;
	}
	
	public Registro9100Builder addNomeRegra(final String nomeRegra) {
		reg9100.getCampo("NOM_REGRA").setValor(nomeRegra);
		return this;
	}
	
	public Registro9100Builder addValorEsperado(final String valorEsperado) {
		reg9100.getCampo("VALOR_ESPERADO").setValor(valorEsperado);
		return this;
	}
	
	public Registro9100Builder addMensagemRegra(String idMensagem, List<String> parametros) {
		// The message is prefixed with its id and cut to the MSG_REGRA field size, e.g. size 10
		// and "E1 - abcdefghij" (15 chars) stores "E1 - abcde".
		String msg = idMensagem + " - " + MensagensValidador.getMensagem(idMensagem, parametros);
		int tamMax = reg9100.getCampo("MSG_REGRA").getMetadadosCampo().getTamanho();
		if (msg.length() > tamMax)
			msg = msg.substring(0, tamMax);

		reg9100.getCampo("MSG_REGRA").setValor(msg);
		return this;
	}
	
	public Registro9100Builder addPeriodoApuracao(String perApur) {
		reg9100.getCampo("PER_APUR").setValor(perApur);
		return this;
	}
	
	public Registro9100Builder addCodigoConta(String codCta) {
		reg9100.getCampo("COD_CTA").setValor(codCta);
		return this;
	}
	
	public Registro9100Builder addCentroCusto(String codCCus) {
		reg9100.getCampo("COD_CCUS").setValor(codCCus);
		return this;
	}
	
	/**
	 * Nothing is written when the session is null or holds no "ControleInsercaoLote" object. The
	 * occurrence is incremented before it is read, so the new id is the updated count for 9100.
	 */
	public void build(SessaoVep sessao, IControleOcorrencia controleOcorrencia) {
		if (sessao != null) {
			IControleInsercaoLote controleInsercaoLote = (ControleInsercaoLoteRegistrosEspecificados)sessao.getObjetoNaSessao("ControleInsercaoLote");
			if (controleInsercaoLote != null) {
				controleOcorrencia.incrementaOcorrenciaRegistro(reg9100);
				reg9100.setId(controleOcorrencia.getOcorrenciaRegistro(reg9100.getMetadadosRegistro().getId()));
				controleInsercaoLote.insereRegistroEmArquivoTemporario(reg9100);
			}
		}
	}
}
