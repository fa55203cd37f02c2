/*
 * Loads escrituração descriptors by turning a date, an identifier and version, or a fixed path
 * into a deserialized DescritorEscrituracao. The date and identifier lookups resolve a constant of
 * EnumXmlDescritorEscrituracao, which builds the resource path and calls back into getDescritor
 * here. getDescritor reads the serialized .obj resource that sits beside each descritor.xml path.
 */
package br.gov.tordetra.sped.irpjpva.infra.descritor;

import br.gov.tordetra.comum.excecao.infra.ExcecaoEscrituracaoNaoSuportada;
import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;
import br.gov.tordetra.vepxml.nucleo.fachada.FachadaNucleo;

import java.util.Date;

public class ControleObterDescritor {
	private static ControleObterDescritor singleton;
	
	/**
	 * The instance has no fields, so every method depends only on its arguments and on classpath
	 * resources.
	 */
	public static ControleObterDescritor getSingleton(){
		if(singleton==null){
			singleton = new ControleObterDescritor();
		}
		return singleton;
	}

	public DescritorEscrituracao getDescritorEscrituracao(Date dataFinal) throws ExcecaoEscrituracaoNaoSuportada {
		EnumXmlDescritorEscrituracao enumDescritor = EnumXmlDescritorEscrituracao.get(dataFinal);
		
		// get(Date) returns null for a null date, or when no active constant's range holds the
		// date. That case is reported as ExcecaoEscrituracaoNaoSuportada with no cause.
		if (enumDescritor == null) {
			throw FabricaExcecao.getExcecaoEscrituracaoNaoSuportada(null);
		}
		
		return enumDescritor.getDescritorVigente();
	}

	public DescritorEscrituracao getDescritorEscrituracao(int identificador, int versao) throws ExcecaoEscrituracaoNaoSuportada {
		// The lookup by identifier covers every constant, including inactive ones, so old
		// structures can still be opened by id and version.
		EnumXmlDescritorEscrituracao enumDescritor = EnumXmlDescritorEscrituracao.get(identificador);
		
		if (enumDescritor == null) {
			throw FabricaExcecao.getExcecaoEscrituracaoNaoSuportada(null);
		}
		
		return enumDescritor.getDescritorPelaVersao(versao);
	}	
	
	public DescritorEscrituracao getDescritor(String caminhoDescritor) {
		
		// Every ".xml" in the path becomes ".obj". For example,
		// "/descritor/escrituracao/estrutura1001/v2/descritor.xml" is read as
		// ".../v2/descritor.obj".
		caminhoDescritor = caminhoDescritor.replace(".xml", ".obj");
		
        try {			
			DescritorEscrituracao descritorEscrituracao = FachadaNucleo.getDescritorEscrituracaoSerializado(ControleObterDescritor.class.getResourceAsStream(caminhoDescritor));
			return descritorEscrituracao;
		} catch (ExcecaoVEP e) {
			// The method declares no throws clause, so this wrapped exception leaves as an
			// unchecked exception.
			throw FabricaExcecao.getExcecaoEscrituracaoNaoSuportada(e);
		}
	}
	
	public DescritorEscrituracao getDescritorTelaCriarEscrituracao() throws ExcecaoVEP {
		
		// Fixed resource paths. ExcecaoVEP reaches the caller unwrapped here, unlike in
		// getDescritor.
		return FachadaNucleo
							.getDescritorEscrituracaoSerializado(ControleObterDescritor.class.getResourceAsStream("/descritor/criarescrituracao/descritorCriar.obj"));
	}
	
	public DescritorEscrituracao getDescritorGerencial() throws ExcecaoVEP {
		
		return FachadaNucleo
				.getDescritorEscrituracaoSerializado(ControleObterDescritor.class.getResourceAsStream("/descritor/gerencial/descritorGerencial.obj"));
	}
}
