/*
 * Lists every function of the formula language, each with a numeric code, a usage template showing
 * its arguments, and the path of its help page. Codes below 200 mark the ordinary functions, and
 * AVISO, ERRO, DESABILITA and OCULTA take 200 to 203. The two static helpers use these codes to
 * decide which constants go into the name lists they build.
 */
package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.funcao;

import java.util.ArrayList;
import java.util.List;

public enum ETipoFuncao {

	
	PERIODO_ATUAL(1,"PERIODO_ATUAL()","/help/help_funcao_periodo_atual.html"),
	PERIODO_POSTERIOR(2,"PERIODO_POSTERIOR()","/help/help_funcao_periodo_posterior.html"),
	PERIODO_ANTERIOR(3,"PERIODO_ANTERIOR()","/help/help_funcao_periodo_anterior.html"),
	PERIODO_PRIMEIRO(4,"PERIODO_PRIMEIRO()","/help/help_funcao_periodo_primeiro.html"),
	PERIODO_ULTIMO(5,"PERIODO_ULTIMO()","/help/help_funcao_periodo_ultimo.html"),
	EXISTE_PERIODO(6,"EXISTE_PERIODO(\"periodo\")","/help/help_funcao_existe_periodo.html"),
	SOMA(7,"SOMA(tabela.coluna(chave))","/help/help_funcao_soma.html"),
	TRIMESTRE_TRIBUTACAO(8,"TRIMESTRE_TRIBUTACAO(\"forma_tributacao\")","/help/help_funcao_trimestre_tributacao.html"),
	EXISTE(9,"EXISTE(tabela(chave))","/help/help_funcao_existe.html"), 
	CONTAR(10,"CONTAR(tabela(chave))","/help/help_funcao_contar.html"),
	PREENCHIDO(11,"PREENCHIDO(tabela1.campo(chave)[...;tabelaN.campoN(chave)])","/help/help_funcao_preenchido.html"),
	CREDITO(12,"CREDITO(tabela.coluna(chave) ou expressao)","/help/help_funcao_credito.html"),
	DEBITO(13,"DEBITO(tabela.coluna(chave) ou expressao)","/help/help_funcao_debito.html"),
	TRIBUTACAO(14,"TRIBUTACAO(literal ou função)","/help/help_funcao_tributacao.html"),
	MES(15,"MES(data)","/help/help_funcao_mes.html"),
	BAL_RED(16,"BAL_RED(literal ou função)","/help/help_funcao_bal_red.html"),
	MESES_PERIODO(17,"MESES_PERIODO()","/help/help_funcao_meses_periodo.html"),
	T_DRE(18,"T_DRE(tabela.coluna(chave) ou expressão)","/help/help_funcao_t_dre.html"),
	ARRED(19,"ARRED(expressão)","/help/help_funcao_arred.html"),
	PERIODO_MES(20,"PERIODO_MES(tabela)","/help/help_funcao_periodo_mes.html"),
	ABS(21,"ABS(expressão)","/help/help_funcao_abs.html"),
	SOMA_SE(22,"SOMA_SE(tabela.coluna(chave); expressao)","/help/help_funcao_soma_se.html"),
	EXISTE_SE(23,"EXISTE_SE(tabela(chave)); expressao","/help/help_funcao_existe_se.html"),
	CONTAR_SE(24,"CONTAR_SE(tabela(chave)); expressao","/help/help_funcao_contar_se.html"),
	TAMANHO(25,"TAMANHO(tabela.campo(chave))","/help/help_funcao_tamanho.html"),
	ANO(26,"ANO(data)","/help/help_funcao_ano.html"),
        
	/**
	 * Codes from 200 up are left out of getTiposPrincipais, so a new ordinary function needs a
	 * code below 200.
	 */
	AVISO(200,"AVISO()","/help/help_funcao_aviso.html"),
	ERRO(201,"ERRO()","/help/help_funcao_erro.html"),
	DESABILITA(202,"DESABILITA()","/help/help_funcao_desabilita.html"),
        
	OCULTA(203,"OCULTA()","/help/help_funcao_oculta.html");
	
	/**
	 * Both helpers below compare this code with 200 and 203, so a constant's code decides which
	 * lists include it.
	 */
	private int codigo;
	/**
	 * Usage text with argument placeholders such as tabela.coluna(chave); getNomesFuncoes returns
	 * it unchanged.
	 */
	private String template;
	private String arqAjuda;
	
	private ETipoFuncao(int codigo, String template, String arqAjuda){
		this.codigo = codigo;
		this.template = template;
		this.arqAjuda = arqAjuda;
	}
	
	public int getCodigo() {
		return codigo;
	}
	public String getArqAjuda(){
		return arqAjuda;
	}
	public String getTemplate() {
		return template;
	}

	/**
	 * Returns constant names, not templates, for codes under 200, in declaration order. For
	 * example, ANO (26) appears as "ANO" but AVISO (200) does not.
	 */
	public static List<String> getTiposPrincipais(){
		
		List<String> lista = new ArrayList<String>();
		
		for(int i = 0; i< ETipoFuncao.values().length; i++){
			
			if(ETipoFuncao.values()[i].getCodigo() < 200){
				lista.add(ETipoFuncao.values()[i].toString());
			}
		}
		return lista;
	}
	
	/**
	 * Returns the template of every constant except code 203 (OCULTA), so AVISO(), ERRO() and
	 * DESABILITA() are included.
	 */
	public static List<String> getNomesFuncoes(){
		
		List<String> lista = new ArrayList<String>();
		
		for(int i = 0; i< ETipoFuncao.values().length; i++){
			if(ETipoFuncao.values()[i].getCodigo() != 203){
				lista.add(ETipoFuncao.values()[i].getTemplate());
			}
		}
		return lista;
	}
	
}
