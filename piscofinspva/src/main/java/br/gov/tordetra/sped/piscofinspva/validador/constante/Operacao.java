package br.gov.tordetra.sped.piscofinspva.validador.constante;

/** Operação de um documento (IND_OPER 0 entrada, 1 saída); o nome entra nos ids da árvore. */
public enum Operacao {
	ENTRADA,
	SAIDA;
}
